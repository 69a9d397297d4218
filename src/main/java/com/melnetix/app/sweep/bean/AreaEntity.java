/*
 * Maps an area record with an id, a name and a parent id onto the erea table through xUtils column
 * annotations.
 */
package com.melnetix.app.sweep.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.melnetix.app.shopping.entities.EntityBase;

/**
 * 地址
 */
@Table(name = "erea")
public class AreaEntity extends EntityBase {

	@Column(column = "areaid")
	private Integer areaid;

	@Column(column = "name")
	private String name;

	@Column(column = "parentid")
	private Integer parentid;

	@Transient
	public String willIgnore;

	public static String staticFieldWillIgnore;
}
