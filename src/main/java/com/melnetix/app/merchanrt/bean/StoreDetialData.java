/*
 * Carries the reply for one store's detail in two parts. A Store holds its contact data, intro,
 * picture paths, marks, list icon and position. A Comment holds the review count together with a
 * single review. getNewStore and getNewComment return empty instances that a caller can show in
 * place of a missing part.
 */
package com.melnetix.app.merchanrt.bean;

import java.util.List;

/**
 * Reply of store/detail: the store and its newest review with the review count.
 */
public class StoreDetialData {
	Store store;
	Comment comment;

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	/**
	 * Static, so it needs no outer instance; a fresh one starts with 0 for numbers and null for
	 * strings and images.
	 */
	public static class Store {
		int id;
		String name;
		String address;
		String phone;
		String favInfo;
		String intro;
		List<String> images;
		float marks;
		String listIcon;
		String lat;
		String lng;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getFavInfo() {
			return favInfo;
		}

		public void setFavInfo(String favInfo) {
			this.favInfo = favInfo;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public List<String> getImages() {
			return images;
		}

		public void setImages(List<String> images) {
			this.images = images;
		}

		public float getMarks() {
			return marks;
		}

		public void setMarks(float marks) {
			this.marks = marks;
		}

		public String getListIcon() {
			return listIcon;
		}

		public void setListIcon(String listIcon) {
			this.listIcon = listIcon;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}
	}

	/**
	 * count is the total number of reviews while data is one CommentItem, so a count of 5 still
	 * comes with just one review here.
	 */
	public static class Comment {
		int count;
		CommentItem data;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public CommentItem getData() {
			return data;
		}

		public void setData(CommentItem data) {
			this.data = data;
		}
	}

	/** An empty store, shown when the reply has none. */
	public Store getNewStore() {
		// A fresh Store has id 0, marks 0.0, and null strings and images, so a caller showing it
		// must still cope with those nulls.
		return new Store();
	}

	/** No reviews, shown when the reply has none. */
	public Comment getNewComment() {
		// A fresh Comment has count 0 and null data.
		return new Comment();
	}
}
