/*
 * Carries one photo attachment's metadata and upload progress, and turns that metadata into the
 * form body sent with the upload; isArchives decides which of two form fields receives the id held
 * in creditapplyid.
 */
package com.fenrevan.finaassistant.entity;

import android.os.Build;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.common.net.body.FormBody;

import java.io.File;
import java.io.Serializable;

public class UploadPhoto implements Serializable {

	public long id;
	public String creditapplyid;
	public String isArchives;// true客户档案 否则在CreditApplicationId
	public String attachmenttype;
	public String attachmentclass;
	public String ClientName;
	public long PhotoBytes;
	public String PhotoAddress;
	public String PhotoTime;
	public String PhotoLatitude;
	public String PhotoLongitude;
	public String PhotoRadius;
	public String PhotoMd5Hash;
	public String photoPath;
	public String RawFileName;
	public int uploadState = 2;/**上传的状态*/
	public long uploadSize = 0;/**上传的大小*/
	public int progress;/**上传的进度*/
	public int icon = R.drawable.selector_uploading_btn_start;
	public File file;
	
	public String contractConfigId;
	
	public UploadPhoto(){
		// Defaults the client name to the device brand and model, separated by one space.
		ClientName = Build.BRAND+" "+Build.MODEL;
	}
	
	public FormBody getRequestBody(){
		FormBody.Builder params = new FormBody.Builder();
		//1.客户档案  2.新增申请
		if("true".equals(isArchives)){
			params.add("CustomerPersonInfoId", creditapplyid);
			params.add("CreditApplicationId", "");
		}else{
			params.add("CreditApplicationId", creditapplyid);
			params.add("CustomerPersonInfoId", "");
		}
		params.add("AttachmentType", attachmenttype);
		params.add("AttachmentClass", attachmentclass);
		params.add("RawFileName", RawFileName);
		params.add("PhotoTime", PhotoTime);
		params.add("PhotoLongitude", PhotoLongitude);
		params.add("PhotoLatitude", PhotoLatitude);
		params.add("PhotoRadius", PhotoRadius);
		params.add("PhotoAddress", PhotoAddress);
		// Form values are strings, so the size is sent as decimal text; an unset size is sent as
		// "0".
		params.add("PhotoBytes", PhotoBytes+"");
		params.add("PhotoMd5Hash", PhotoMd5Hash);
		params.add("ClientName", ClientName);
		return params.build();
	}
}
