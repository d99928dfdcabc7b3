/*
 * Describes a user role. The static constants fix the known role names and their badge drawables.
 * Roles that Gson parses carry only a name and a checked flag, with badgeResId left at 0. equals
 * compares names alone, so a parsed role matches the constant with the same name.
 */
package com.lanroria.domain;

import com.lanroria.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Role {

	public final static Role PERSON_1 = new Role("仪器汇会员", R.drawable.ic_badge_1);
	public final static Role PERSON_3 = new Role("青委会在职会员", R.drawable.ic_badge_2);
	public final static Role PERSON_4 = new Role("青年志愿者", R.drawable.ic_badge_3);
	public final static Role PERSON_5 = new Role("青委会委员", R.drawable.ic_badge_4);
	public final static Role PERSON_2 = new Role("青委会学生会员", R.drawable.ic_badge_5);
	
	/**
	 * Company roles have no badge and use -1 in place of a drawable id.
	 */
	public final static Role COMPANY_1 = new Role("展商", -1);
	public final static Role COMPANY_2 = new Role("协会会员", -1);
	public final static Role COMPANY_3 = new Role("系统管理员", -1);

	@Expose
	@SerializedName("userRoleName")
	private String name = null;

	@Expose
	@SerializedName("urmChecked")
	private String checked = null;
	
	/**
	 * Not mapped from JSON. Parsed roles keep 0 here, the person constants hold drawables, and the
	 * company constants hold -1.
	 */
	private int badgeResId;
	
	/**
	 * Gson uses this constructor, so name and checked start null until keys fill them.
	 */
	public Role() {
	}
	
	public Role(String name, int badgeResId) {
		this.name = name;
		this.badgeResId = badgeResId;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Reads urmChecked. Only "1" counts as checked.
	 */
	public boolean isChecked() {
		return "1".equals(checked);
	}

	public int getBadgeResId() {
		return badgeResId;
	}

	/**
	 * Two roles are equal when their names match. The badge and checked flag are ignored, and a
	 * null name on this object always gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (!(o instanceof Role)) {
			return false;
		}

		if (name == null) {
			return false;
		}
		return name.equals(((Role) o).getName());
	}

}
