/*
 * Wraps the server reply whose response key holds a JSON array of template objects. Each element
 * is parsed into a TemplateResponseEntity, and keys other than response are ignored.
 */
package com.zensatra.intelligentmatch.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 *  从服务器获得的相应消息解析成java对象 json字符串由数组包含json对象
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateResponseListEntity {

	private List<TemplateResponseEntity> response;

	public void setResponse(List<TemplateResponseEntity> response) {
		this.response = response;
	}

	public List<TemplateResponseEntity> getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "TemplateResponseListEntity{" + "response=" + response + '}';
	}
}
