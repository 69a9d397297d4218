package com.melnetix.app.quanquanle.model;

/**
 * 圈圈乐登录返回：data 为 userid、cardnum、token、roles；pwd 由登录界面填入
 */
public class UserEntity extends HttpRepBaseEntity {
	private UserData data;

	public boolean isLoginSucess() {
		return getRes() >= 1;
	}

	public UserData getData() {
		return data;
	}

	public void setData(UserData data) {
		this.data = data;
	}

	public UserData getNew() {
		return new UserData();
	}

	public static class UserData {
		private String userid;
		private String cardnum;
		private String token;
		private String pwd;
		private int[] roles;

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getCardnum() {
			return cardnum;
		}

		public void setCardnum(String cardnum) {
			this.cardnum = cardnum;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getPwd() {
			return pwd;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}

		public int[] getRoles() {
			return roles;
		}

		public void setRoles(int[] roles) {
			this.roles = roles;
		}
	}
}
