/*
 * Plain holder that pairs a node's address with its attribute JSON text and derives a key from
 * that text.
 */
package com.obvanex.appcloud.core.appui.beans;

/**
 * 节点：地址和属性（节点的 JSON 文本）
 */
public final class NodeBean {

	private String url;
	private String attribute;

	public NodeBean() {
	}

	public NodeBean(String url, String attribute) {
		this.url = url;
		this.attribute = attribute;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/** 属性文本的散列，内容变化时随之变化 */
	public String getKey() {
		// Null gives "0"; the same text always gives the same key, so "a", which hashes to 97,
		// gives "61".
		return Integer.toHexString(attribute == null ? 0 : attribute.hashCode());
	}
}
