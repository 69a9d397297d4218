/*
 * Persists login state for two account systems, plus member, merchant, voucher and first-run
 * flags, as keyed entries through the MySharedPreferences base opened under the name
 * "zgxl_user_info". saveQQLInfo and saveXBInfo unpack a login entity into the individual setters,
 * putting a new object in place of any null part so the matching keys are still rewritten.
 * isLoginOut(Context) clears the login flags and then calls both save methods with null to
 * overwrite the stored account data. Roles are kept as one comma-joined string that setRoles
 * writes, getRoles splits back and hasRoles searches. Static helpers build a fresh instance from a
 * Context to read a single login flag.
 */
package com.melnetix.common.utils;

import android.content.Context;
import android.util.Log;

import com.melnetix.app.quanquanle.model.UserEntity;
import com.melnetix.app.xibi.entity.XBLogin;
import com.melnetix.app.xibi.entity.XBLoginEntity;
import com.melnetix.app.xibi.entity.XBMember;
import com.melnetix.app.xibi.entity.XBMerChant;
import com.melnetix.app.xibi.entity.XBSession;

public class UserInfoSharedPreferences extends MySharedPreferences
{
	
	/**
	 * Splits the stored "Roles" string on commas, and String.split drops trailing empty pieces, so
	 * "3,5," yields ["3","5"]. An empty stored string still yields a one-element array holding "",
	 * never an empty array.
	 */
	public String[] getRoles()
	{ 
		String s = getString("Roles", ""); 
		String[] roles=s.split(",");
		return roles ;
	}
          
     
     /**
      * Each getRoles call re-reads and re-splits the stored string, so one check does that work up
      * to four times. Example: with "3,5," stored, hasRoles(5) compares "5" against ["3","5"] and
      * returns true, while hasRoles(4) returns false.
      */
     public boolean hasRoles(int v)
     { 
    	 boolean b=false;
    	if(this.getRoles()!=null&&this.getRoles().length>0)
    	{
    		 Log.i("xibi", getRoles().length+"");
    		b= contains(this.getRoles(),v+"");  
    	}
    	 return b;
     }
     
     /**
      * Linear search by exact String.equals, so " 5" or "05" do not match "5". It returns false
      * for an empty array.
      */
     public boolean contains(String[] arr, String targetValue) {  
         for(String s: arr){  
             if(s.equals(targetValue))  
                 return true;  
         }  
         return false;  
     }
     
      
 	  /**
 	   * 保存全泉乐登录信息
 	   */
 	  public void saveQQLInfo(UserEntity userinfo,boolean isSave)
 	  {   
 		  
 		 // A null entity is swapped for a new UserEntity, and missing data for getNew(), so the
 		 // same setters run when logging out with null.
 		 if(userinfo==null)
 			 userinfo=new UserEntity();
 		 
 		  UserEntity.UserData userData=userinfo.getData(); 
 		  if(userData==null)
 			  userData=userinfo.getNew();
 		  setUserid(userData.getUserid());
 		  setToken(userData.getToken());
 		  setCardnum(userData.getCardnum());  
 		  setPwd(userData.getPwd());
          // This call comes after setToken on purpose: when isSave is false, setIsLoginQQL clears
          // the token that was just written.
          setIsLoginQQL(isSave); 
          setRoles(userData.getRoles());
 	  }
 	  
 	  
 	  /**
 	   * Every nested part (login, session, member, merchant) falls back to a new empty object, so
 	   * each key below is overwritten even when the server omitted that part.
 	   */
 	  public void saveXBInfo(XBLoginEntity userinfo,boolean isJava)
 	  {
 		 if(userinfo==null)
 			 userinfo=new XBLoginEntity(); 
 		 
 		 XBLogin xbLogin=userinfo.getData();
 		 if(xbLogin==null)
 			 xbLogin=new XBLogin(); 
 		 //主要数据
 		 setTokenXB(xbLogin.getToken()); 
  
 		 XBSession xbSession=xbLogin.getSession();
 		 if(xbSession==null)
 			xbSession=new XBSession();
 		 setXBSessionName(xbSession.getName());
 		 setXBSessionValue(xbSession.getValue());
 		 
 		 //店长信息赋值
 		 XBMember xbMember=xbLogin.getMember();
 		 if(xbMember==null)
 		    xbMember=new XBMember();
 		   setXBMemberCardNo(xbMember.getCardNo());
 		   setXBMemberCoupon(xbMember.getCoupon());
 		   setXBMemberIntegral(xbMember.getIntegral());
 		   setXBMemberMobile(xbMember.getMobile());
 		   setXBMemberUsername(xbMember.getUsername());
 		   setXBOnlineVoucher(xbMember.getMallVoucher());
 		   setXBOnoffVoucher(xbMember.getMerchantVoucher());
 		 
 		   //商家数据赋值
 		 XBMerChant xbMerChant=xbLogin.getMerchant();
 		 if(xbMerChant==null)
 			 xbMerChant=new XBMerChant();
 		 setIcon(xbMerChant.getIcon());
 		 setStoreName(xbMerChant.getStoreName());
 		 setLoopCoin(xbMerChant.getLoopCoin());
 		 setMerchant(xbLogin.isMerchant());
 		 // The merchant state is stored as its string form, e.g. a state of 2 becomes "2", which
 		 // matches the String-typed getIsMerchantState.
 		 setMerchantState(xbMerChant.getState()+"");
 		 setIsXBLogin(isJava); 
         // Saving these values always clears the isXLogin flag and the lottery token, whatever
         // isJava is.
         setIsXLogin(false);
         setTokenLottery("");
         Log.i("xibi", "保存喜币信息");
 	  }
 	   
 	  /**
 	   * Joins the roles with a trailing comma, e.g. {3,5} becomes "3,5,". Null or empty input
 	   * stores "", so getRoles then returns [""] and hasRoles finds no numeric role.
 	   */
 	  public void setRoles(int[] roles)
      {
           String s=",";
           String s1="";
           if(roles!=null&&roles.length>0)
           {
               for(int r:roles)
               {
                   s1+=r;
                   s1+=s;
              }
          }
          putString("Roles", s1);
      }
 	  
 	  
     public UserInfoSharedPreferences(Context context)
     {
          // The store name is fixed, so every instance built from any Context reads and writes the
          // same named preferences.
          super(context, "zgxl_user_info");
     }
                 
     /**id唯一标识*/;
     public String getUserid()
     {return getString("userid", "");}
     
     public void setUserid(String userid)
     { putString("userid", userid);}
     
     public String getucpaas_clientnumber()
     {return getString("ucpaas_clientnumber", "");}
     
     public void setucpaas_clientnumber(String ucpaas_clientnumber)
     { putString("ucpaas_clientnumber", ucpaas_clientnumber);}
     
     public String getucpaas_clientpwd()
     {return getString("ucpaas_clientpwd", "");}
     
     public void setucpaas_clientpwd(String ucpaas_clientpwd)
     { putString("ucpaas_clientpwd", ucpaas_clientpwd);}
     
     
     
     
     public void setPwd(String pwd)
     { putString("pwd", pwd);}
     
     /**登录密码*/;
     public String getPwd()
     {return getString("pwd", "");} 
      
     public String getCardnum()
     {return getString("cardnum", "");}
     
     public void setCardnum(String cardnum)
     {putString("cardnum",cardnum);} 
     
     //登陆标识唯一token    
     public String getToken()
     {return getString("token", "");}
     
     public void setToken(String token)
     { putString("token", token);}
     
 	  
     /***
     * 
     * @return 返回全泉乐是否登录
     */
     public boolean isLoginQQL()
     {
          return getBoolean("isLogin", false);
     }
     
     /***
      * 设置全泉乐登录状态，未登录时清空token
      * @param isLogin
      */;
      /**
       * Passing false clears the token so a logged-out state never keeps a usable token.
       */
      public void setIsLoginQQL(boolean isLogin)
      {
           putBoolean("isLogin", isLogin); 
           if(!isLogin)
           {
                setToken("");
           }
      }
      
      public void setIsLoginOut(boolean isLogout)
      {
           putBoolean("isLogout", isLogout);
      }
      
      public boolean isLoginOut()
      {
           return getBoolean("isLogout", false);
      }
           
      /**
       * 是否记住密码
       */;
       @Deprecated
       public boolean isRememberedPassword()
       {
    	   // Defaults to true, so remembering the password is on until something stores false
    	   // under this same key.
    	   return getBoolean("isRemenber", true);
       }
       /**
        * 设置记住密码
        * @param isRemember
        */;
        @Deprecated
        public void setRememberedPassword(boolean isRemember)
        {
     	   putBoolean("isRemenber", isRemember);
        }
          
        //注销所有登陆   
      public   boolean isLoginOut(Context mContext)
      {
          // The flags are cleared through a second instance built from mContext, while the two
          // save calls below write through this instance. The method always returns false.
          UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(mContext) ;
          userInfoSharedPreferences.setIsXBLogin(false);
          userInfoSharedPreferences.setIsXLogin(false);
          Log.i("xibi", "注销所有登陆");
          userInfoSharedPreferences.setIsLoginQQL(false);
          userInfoSharedPreferences.setMerchant(false);
          userInfoSharedPreferences.setRoles(null);
          userInfoSharedPreferences.setucpaas_clientpwd("");
          userInfoSharedPreferences.setCardnum("");
          // These calls run last, so the values they write for roles, card number, login flag and
          // token overwrite what was set just above. saveQQLInfo(null, false) also clears the
          // token through setIsLoginQQL.
          this.saveXBInfo(null, false);
          this.saveQQLInfo(null, false);
          return false;
      }
      /**
       *  是否登陆
       * @param mContext
       * @return
       */
      public static boolean isLoginQQL(Context mContext)
      {
    	  // Builds a new instance on every call, so the result always reflects what is currently
    	  // stored rather than a cached value.
    	  UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(mContext) ;
           return userInfoSharedPreferences.isLoginQQL() ;
      } 
	       
	       
      public static boolean IsXBLogin(Context mContext)
      {
    	  UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(mContext) ;
           return userInfoSharedPreferences.getIsXBLogin() ;
      } 
      
      public static boolean IsXLogin(Context mContext)
      {
    	  UserInfoSharedPreferences userInfoSharedPreferences = new UserInfoSharedPreferences(mContext) ;
           return userInfoSharedPreferences.getIsXLogin() ;
      }  
           
	  public void setIsXLogin(boolean isXLogin)
      {
           putBoolean("isXLogin", isXLogin);
           // Logs each change of this flag, including the reset made by saveXBInfo.
           Log.i("xibi", isXLogin+"");
      }
           
       public boolean getIsXLogin()
       {  
             return getBoolean("isXLogin", false);  
       }
          
	       
	  public void setIsXBLogin(boolean isXLogin)
      {
           putBoolean("isXBLogin", isXLogin);
      }
           
       /***
        * 是否是喜币登录
        */
       public boolean getIsXBLogin()
       {  
             return getBoolean("isXBLogin", false);  
       }
       
       public boolean getIsMerchant()
       {
    	   return getBoolean("isMerchant", false);
       }
       
       public void setMerchant(boolean isMerchant)
       {   
    	     putBoolean("isMerchant", isMerchant);
       }
       
       public String getIsMerchantState()
       {
    	   // Defaults to "0" when no merchant state has been saved yet.
    	   return getString("isMerchantstate", "0");
       }
       
       public void setMerchantState(String isMerchant)
       {   
    	     putString("isMerchantstate", isMerchant);
       }
        
       //喜币token
       public String getTokenXB()
       {return getString("tokenxb", "");}
       
       public void setTokenXB(String token)
       { putString("tokenxb", token);}
        
       //喜币session
       public String getXBSessionName()
       {return getString("XBSessionName", "");}
       
       public void setXBSessionName(String name)
       { putString("XBSessionName", name);} 
       
       public String getXBSessionValue()
       {return getString("XBSessionValue", "");}
       
       public void setXBSessionValue(String value)
       { putString("XBSessionValue", value);}
       
       
       /**
        * The float getters here default to 0 when the key was never written, e.g. before any
        * saveXBInfo call.
        */
       public float getLoopCoin()
       {return getFloat("XBMerChantloopCoin", 0); }
       
       public void setLoopCoin(float loopCoin)
       {    putFloat("XBMerChantloopCoin", loopCoin);  }
        
       public String getStoreName()
       {return getString("storeName", "");}
       
       public void setStoreName(String storeName)
       { putString("storeName", storeName);} 
        
       //头像
       public String getIcon()
       {return getString("XBMerChanticon", "");}
       
       public void setIcon(String icon)
       {  putString("XBMerChanticon", icon);} 
       
       
       public String getXBMemberUsername()
       {return getString("XBMemberusername", "");}
       
       public void setXBMemberUsername(String username)
       {  putString("XBMemberusername", username);}
        
        
       public String getXBMemberMobile()
       {return getString("XBMembermobile", "");}
       
       public void setXBMemberMobile(String mobile)
       {  putString("XBMembermobile", mobile);}
       
       
       public float getXBMemberIntegral()
       {return getFloat("XBMemberintegral", 0);}
       
       public void setXBMemberIntegral(float integral)
       {putFloat("XBMemberintegral", integral);}
       
      
       public float getXBMemberCoupon()
       {return getFloat("XBMembercoupon", 0);}
       
       public void setXBMemberCoupon(float coupon)
       {  putFloat("XBMembercoupon", coupon);}
       
       public String getXBMemberCardNo()
       {return getString("XBMemberCardNo", "");}
       
       public void setXBMemberCardNo(String cardNo)
       { putString("XBMemberCardNo", cardNo);}
       
       
       /**
        * Defaults to true, so only an explicit setIsFirstLoading(false) marks first loading as
        * done. getIsFirstShow follows the same pattern.
        */
       public boolean getIsFirstLoading()
       {return getBoolean("isfirst", true);}
       
       public void setIsFirstLoading(boolean isfirst)
       { putBoolean("isfirst", isfirst);} 
       
       public boolean getIsFirstShow()
       {return getBoolean("isfirstshow", true);}
       
       public void setIsFirstShow(boolean isfirst)
       { putBoolean("isfirstshow", isfirst);}
        
       public boolean getIsHasMsg()
       {
    	      return getBoolean("ishasmsg", false);
       }
       
       public void setIsHasMsg(boolean isfirst)
       { 
    	   putBoolean("ishasmsg", isfirst);
       }
       
       
       
       //喜币线上抵用券代金券总额
       public void setXBOnlineVoucher(float  onlinevoucher)
       {
    	    putFloat("onlinevoucher", onlinevoucher);
       }
       public float getXBOnlineVoucher()
       {
    	  return getFloat("onlinevoucher", 0);
       }
       
       //喜币线下抵用券代金券总额
       public void setXBOnoffVoucher(float  onoffvoucher)
       {
    	    putFloat("onoffvoucher", onoffvoucher);
       }
       public float getXBOnoffVoucher()
       {
    	  return getFloat("onoffvoucher", 0);
       }
       
       //抵用券实际总额
       public void setXBVoucherAmount(float  voucherAmount)
       {
    	    // Nothing in this class writes this total or voucherALLAmount. They are set only
    	    // through their own setters, apart from the per-member totals that saveXBInfo stores.
    	    putFloat("voucherAmount", voucherAmount);
       }
       public float getXBVoucherAmount()
       {
    	  return getFloat("voucherAmount", 0);
       }
       //代金券实际总额
       public void setXBALLVoucherAmount(float  voucherAmount)
       {
    	    putFloat("voucherALLAmount", voucherAmount);
       }
       public float getXBALLVoucherAmount()
       {
    	  return getFloat("voucherALLAmount", 0);
       }
       
       public String getTokenLottery ()
       {return getString("tokenlottery", "");}
       
       /**
        * saveXBInfo resets this value to "" each time it saves.
        */
       public void setTokenLottery(String token)
       { putString("tokenlottery", token);}
       
       
     
}
