/*
 * Callbacks for passing the item list on and for applying new search filters.
 */
package com.melnetix.app.merchanrt.utils;

import com.melnetix.app.merchanrt.bean.RequestSearchParmars;

public interface IBtnCallListener {
	public void transfermsg();
	public void  tranpostparms(RequestSearchParmars par);
	

}
