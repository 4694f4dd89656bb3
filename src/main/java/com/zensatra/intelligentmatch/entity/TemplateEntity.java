/*
 * Pairs an integer status with a list of template response entries.
 */
package com.zensatra.intelligentmatch.entity;

import java.util.List;

public class TemplateEntity {
	public int status;
	public List<TemplateResponseEntity> responses;
}
