/*
 * Carries a notice's title and content as public fields, with setters and a content getter.
 */
package cn.pelderix.meetoftuhao.bean;

public class NoticeItem {

	public String title;
	public String content;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
