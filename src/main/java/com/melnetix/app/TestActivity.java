/*
 * An activity that starts a location lookup when its button is tapped and logs the result that
 * comes back through a Handler. On every resume it checks for storage-write permission, opens a
 * permission screen if it is missing, and closes itself when that screen reports code 1. It also
 * holds a routine that parses a JSON region tree from an asset into nested beans with Gson and
 * flattens it into a list of CityItem. That routine fills pinyin fields, sorts the list and
 * appends it as JSON to a file on external storage. The locationProvider field is shared by the
 * click listener, beginGPS and the Handler, which reads the provider when a message arrives.
 */
package com.melnetix.app;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.melnetix.app.merchanrt.bean.RequestSearchParmars;
import com.melnetix.app.merchanrt.utils.IBtnCallListener;
import com.melnetix.app.newadd.LoadingDialog;
import com.melnetix.app.sweep.bean.CityItem;
import com.melnetix.app.test.PingYinUtil;
import com.melnetix.common.location.MyLocationProvider2;
import com.melnetix.common.permission.PermissionsActivity;
import com.melnetix.common.permission.PermissionsChecker;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestActivity extends BaseActivity implements IBtnCallListener  {
	/**
	 * Resolved once, when the class loads: the external storage directory if storage is mounted at
	 * that moment, otherwise a fixed fallback path.
	 */
	private static final String SAVE_PIC_PATH = Environment
			.getExternalStorageState().equalsIgnoreCase(
					android.os.Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

	/**
	 * writeLogtoFile appends its path argument here with no separator, so an empty path writes
	 * directly into this folder.
	 */
	private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/zgxlimage";
	/**
	 * Set in onAttachFragment only when the attached fragment implements IBtnCallListener.
	 */
	private IBtnCallListener mBtnCallListener;


	private static final int REQUEST_CODE = 0;
	/**
	 * Checked in onResume and passed to PermissionsActivity as the set to request.
	 */
	static final String[] PERMISSIONS = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, };

	private PermissionsChecker mPermissionsChecker;
	MyLocationProvider2 locationProvider;
	LoadingDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_test);

		Button b = (Button) findViewById(R.id.bb);
		mPermissionsChecker = new PermissionsChecker(this);
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap replaces locationProvider with a new provider bound to handler, so the
				// Handler reads from the provider created most recently.
				locationProvider = new MyLocationProvider2(self, handler);
				locationProvider.startLocation();
			}
		});
	}

	
	/**
	 * The Handler reads locationProvider.getLocation() for codes 0 and 1, so a provider must
	 * already be assigned before such a message arrives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// location succeeded
			case 0:
				Log.i("map",locationProvider.getLocation().toString()+"after 成功");
				break;
			// location failed
			case 1:
				Log.i("map",locationProvider.getLocation().toString()+"after 失败");
				break;
			default:
				break;
			}
		}
	};
	String url = "http://api.example/api/app/upgrade/store/edit?token=YOUR_TOKEN&cardNo=0000000000&name=Test%20Store&contact=Sample%20Person&provinceId=500000&cityId=500100&districtId=&phone=10000000000&favInfo=%E4%BD%BF%E7%94%A8%E5%BE%AE%E4%BF%A1%E6%88%96%E5%96%9C%E5%B8%81%E7%8E%B0%E9%87%91%E5%88%B8%E6%94%AF%E4%BB%98%E6%9C%80%E9%AB%98%E8%BF%94%E8%BF%98200%%E7%8E%B0%E9%87%91&address=Sample%20Address&icon=%2Fuploads%2Fmerchant%2F201601%2Fd1760bd0ceb9303a634c3e581c72868a.png&logo=%2Fuploads%2Fmerchant%2F201601%2Fd1760bd0ceb9303a634c3e581c72868a.png&intro=%E5%93%88%E5%93%88&isGpsChange=0&lng=null&lat=null&images[]=%2Fuploads%2Fmerchant%2F201601%2F150d3af2d023de09e2548e087b7e71de.png&_version=3.6.10&_os=a";

	// Reads the region tree from assets, flattens it into a sorted city list and writes it out as JSON
	private void buildCityList(){
		InputStream is=null;
		try {
			is = getAssets().open("bbb");
		} catch (IOException e) {
			e.printStackTrace();
		}  
		// readStream yields the asset text, decoded with the platform default charset by
		// ByteArrayOutputStream.toString().
		String searchTypeJson = readStream(is); 
		Gson mGson = new Gson();
		// Gson fills fields by name, so the JSON keys must be data, code, name and children to
		// reach AA, BB, CC and EE.
		AA  messageDTO = mGson.fromJson(searchTypeJson,  AA.class);  
		List<BB> b = messageDTO.getData();
		new ArrayList<>();
		// Used only as a set of names: a top-level entry whose name is a key becomes one CityItem
		// itself, and its children are not expanded.
		Map<String,String> map = new HashMap<>();
		map.put("重庆市", "重庆市");
		map.put("北京市", "北京市");
		map.put("天津市", "天津市");
		map.put("台湾省", "台湾省");
		map.put("香港特别行政区", "香港特别行政区");
		map.put("澳门特别行政区", "澳门特别行政区");
		map.put("上海市", "上海市");
		List<CityItem> all_list = new ArrayList<>();
		Log.i("xibi",b.size()+"all");
		for (BB b1  : b) {
			if(map.containsKey(b1.getName())){
				CityItem d = new CityItem();
				d.name = b1.getName();
				d.id = b1.getCode();
				all_list.add(d);
				continue;
			}
			
			// Every other top-level entry contributes its children, except that a child with
			// exactly this name is replaced by its own children. For example, children [X, that
			// name with {Y, Z}] yield X, Y and Z.
			List<CC> cc = b1.getChildren();
			for (CC t : cc) {
				if(t.getName().equals("省直辖县级行政区划")){
					for (EE e : t.getChildren()) {
						CityItem d = new CityItem();
						d.name = e.getName();
						d.id = e.getCode();
						all_list.add(d);
					}
				}else {
					CityItem d = new CityItem();
					d.name = t.getName();
					d.id = t.getCode();
					all_list.add(d);
				}
			}
		}
		Log.i("xibi",all_list.size()+"allh");
		for (CityItem all : all_list) {
			// key is the field the comparator sorts on; full and letter are only stored.
			all.key = PingYinUtil.converterToFirstSpella(all.name);
			all.full = PingYinUtil.getPingYin(all.name);
			all.letter = PingYinUtil.converterToFirstSpell(all.name);
		}
		// Sorts ascending by String.compareTo on key, which orders by UTF-16 code units.
		// Collections.sort is stable, so items with equal keys keep their input order.
		Collections.sort(all_list,comparator);
		Log.i("xibi",mGson.toJson(all_list));
		String content = mGson.toJson(all_list);
		try {
			// An empty path puts the file directly in SAVE_REAL_PATH.
			writeLogtoFile("",content);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Every item must have a non-null key, because compareTo is called on it.
	 */
	Comparator comparator = new Comparator<CityItem>(){

		@Override
		public int compare(CityItem lhs, CityItem rhs) {

			String a = lhs.key;
			String b = rhs.key;
			int flag = a.compareTo(b);
			if (flag == 0) {
				flag = a.compareTo(b);
			}
			return flag;
			
		}
		
	};
	
	/**
	 * Reads one byte at a time until read() returns -1. On IOException it returns the empty string
	 * and drops any bytes already read.
	 */
	public String readStream(InputStream is) {   
        String result="";   
        try {   
            ByteArrayOutputStream bo = new ByteArrayOutputStream();   
            int i = is.read();   
            while(i != -1) {   
                bo.write(i);   
                i = is.read();   
            }   
            return bo.toString();   
        } catch(IOException e){}   
        return result;   
    }
	
	/**
	 * Fixed name, so repeated calls add to the same file.
	 */
	private String fileName = "sample_output1.txt";
	private void writeLogtoFile(String path, String resp) throws IOException {

		String subForder = SAVE_REAL_PATH + path;
		File foder = new File(subForder);

		if (!foder.exists()) {
			foder.mkdirs();
		}
		// An IOException from createNewFile propagates to the caller, while errors during writing
		// are caught below.
		File myCaptureFile = new File(subForder, fileName);

		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		try {
			// Append mode: each call adds resp plus a line break after the existing content.
			FileWriter filerWriter = new FileWriter(myCaptureFile, true);
			BufferedWriter bufWriter = new BufferedWriter(filerWriter);
			bufWriter.write(resp);
			bufWriter.newLine();
			// Closing the BufferedWriter flushes the buffered text to the file.
			bufWriter.close();
			filerWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		try {
			// A fragment that does not implement the interface throws ClassCastException, which is
			// ignored, so mBtnCallListener keeps its previous value.
			mBtnCallListener = (IBtnCallListener) fragment;
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}

	/**
	 * Top-level wrapper: data holds the list of top-level region entries.
	 */
	class AA {
		List<BB> data;
		public List<BB> getData() {
			return data;
		}
		public void setData(List<BB> data) {
			this.data = data;
		}
		@Override
		public String toString() {
			return "AA [data=" + data + "]";
		}
		
	}
	/**
	 * Top-level region entry with code, name and a list of CC children.
	 */
	public class BB {
		String code;
		String name;
		List<CC> children;
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public List<CC> getChildren() {
			return children;
		}
		public void setChildren(List<CC> children) {
			this.children = children;
		}
		@Override
		public String toString() {
			return "BB [code=" + code + ", name=" + name + ", children="
					+ children + "]";
		}
		

		
	}
	/**
	 * Second-level entry; its children are the EE entries that replace it when its name matches
	 * the special name in buildCityList.
	 */
	public class CC {
		String code;
		String name;
		List<EE> children;
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public List<EE> getChildren() {
			return children;
		}
		public void setChildren(List<EE> children) {
			this.children = children;
		}
		@Override
		public String toString() {
			return "CC [code=" + code + ", name=" + name + ", children="
					+ children + "]";
		}

	}
	/**
	 * Leaf entry with only code and name.
	 */
	public class EE {
		String code;
		String name;
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		@Override
		public String toString() {
			return "CC [code=" + code + ", name=" + name + "]";
		}
	
	}
	/**
	 * Carries code and name plus three string fields, and toString prints all five.
	 */
	public class DD {
		String code;
		String name;
		public String pinyin;
		public String firstletter;
		public String jianpin;
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getPinyin() {
			return pinyin;
		}
		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;
		}
		public String getFirstletter() {
			return firstletter;
		}
		public void setFirstletter(String firstletter) {
			this.firstletter = firstletter;
		}
		public String getJianpin() {
			return jianpin;
		}
		public void setJianpin(String jianpin) {
			this.jianpin = jianpin;
		}
		@Override
		public String toString() {
			return "DD [pinyin=" + pinyin + ", firstletter=" + firstletter
					+ ", jianpin=" + jianpin + ", code=" + code + ", name="
					+ name + "]";
		}
		
	}
	@Override
	public void transfermsg() {
		Log.i("fragment", "bb");
	}

	@Override
	public void tranpostparms(RequestSearchParmars par) {
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from PermissionsActivity, so the permission
		// screen opens again while permission is still missing.
		if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
	}
	@Override
	public void startPermissionsActivity() {
	    PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // result code 1: permissions were denied
	    if (requestCode == REQUEST_CODE && resultCode == 1) {
	        finish();
	    }
	}
	private void beginGPS(){
		// The first call creates and starts a provider; later calls ask the existing provider to
		// update instead of creating a new one.
		if(locationProvider==null){
			locationProvider = new MyLocationProvider2(this, handler);
			locationProvider.startLocation();
		}else{
			locationProvider.updateLocation();
		}
		loading.show();
	}
}
