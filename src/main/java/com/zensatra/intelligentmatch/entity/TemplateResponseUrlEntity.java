/*
 * Carries the template download address parsed from a server JSON reply; only the tempURL key is
 * bound and any other key is skipped.
 */
package com.zensatra.intelligentmatch.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 从服务器获得的相应消息解析成java对象
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateResponseUrlEntity {
	/*
	 *模板下载地址 
	 */
	private String tempURL;

	public String getTempURL() {
		return tempURL;
	}

	public void setTempURL(String tempURL) {
		this.tempURL = tempURL;
	}

	@Override
	public String toString() {
		return "TemplateResponseUrlEntity{" +
		        "tempURL='" + tempURL + '\'' +
		        '}';
	}
}
