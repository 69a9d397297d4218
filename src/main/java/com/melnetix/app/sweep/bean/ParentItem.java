package com.melnetix.app.sweep.bean;

public class ParentItem {

	// "parent": {
	// "id": 0,
	// "name": ""
	// }

	Integer id;
	String name;

}
