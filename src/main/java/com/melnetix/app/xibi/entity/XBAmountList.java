/*
 * Response type for the xb account detail list. BaseRequest is parameterized with AmountData,
 * whose list field holds the XBAmountItem rows.
 */
package com.melnetix.app.xibi.entity;

import com.melnetix.app.sweep.bean.BaseRequest;

import java.util.List;

/*
 * 描述:	xb 帐务明细列表
 * 应用: xibi 类
 */
public class XBAmountList extends BaseRequest<XBAmountList.AmountData> {

	public static class AmountData {
		List<XBAmountItem> list;

		public List<XBAmountItem> getList() {
			return list;
		}
		public void setList(List<XBAmountItem> list) {
			this.list = list;
		}
	}
}
