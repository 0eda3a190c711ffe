/*
 * Plain mutable data holder exposing an id, text fields and URL strings.
 */
package com.velnerix.wechat.image;

public class MyBean {
	public int id;
	public String avator;
	public String name;
	public String time;
	public String[] urls;
	public String content;
}
