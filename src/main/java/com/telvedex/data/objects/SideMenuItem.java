/*
 * Serializable holder of one side-menu entry's fields: name key, link URL, icon string, icon
 * resource id, and a full_marathon_only flag that starts false.
 */
package com.telvedex.data.objects;

import java.io.Serializable;

public class SideMenuItem implements Serializable {
	private static final long serialVersionUID = -3545087632468389542L;
	public String name_key;
	public String link_url;
	public String icon;
	public int iconResId;
	public boolean full_marathon_only = false;
}
