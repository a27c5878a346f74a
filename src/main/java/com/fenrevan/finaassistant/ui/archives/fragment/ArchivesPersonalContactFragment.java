/*
 * Shows and edits a customer's contacts in a fragment, with a horizontal row of contact cards on
 * top and an editable field list for the selected contact below. On view creation it reads the
 * owner ids from the arguments, picks customer or application mode and requests the contact list
 * with code 10. Code 13 fetches template field settings, code 11 posts a save, and every response
 * goes to one shared callback that tells them apart by code. Selecting a card rebuilds the rows
 * through fillDetailItems, which merges each address's three region sub-fields into one picker
 * row. Edits land in the shared elements list, which refresh() validates and submits and
 * updateCurrentContact copies back to the contact object.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrevan.finaassistant.AppGlobals;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.AppConstants.ApiUrls;
import com.fenrevan.finaassistant.common.CommonActivity;
import com.fenrevan.finaassistant.common.net.body.FormBody;
import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.ui.archives.bean.Element;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalContactInfo;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.FormatUtils;
import com.fenrevan.finaassistant.utils.LoadingUtil;
import com.fenrevan.finaassistant.widget.FinaManagerDialog;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *个人档案联系人Fragment
 *
 *
 */
public class ArchivesPersonalContactFragment extends  BaseArchivesFragment implements View.OnClickListener{

	private View rootView;
	
	/**
	 * Flat field keys loaded from resources; this array holds four more entries than keyNames,
	 * because each address keeps three separate keys but shows only one row.
	 */
	private String[] keys;
	private String customerPersonInfoId;
	private String creditApplicationId;
    /**
     * Id sent with every request: the credit application id when one was passed, otherwise the
     * customer person id.
     */
    String ownerId;
	/**
	 * Row labels, one per visible row after the address keys are merged; bindItemView and
	 * refresh() match these labels literally to choose behaviour.
	 */
	private String[] keyNames;
	private LayoutInflater itemInflater;
	List<PersonalContactInfo> contacts=new ArrayList<PersonalContactInfo>();//客户所有联系人
	/**
	 * Last EditText the user tapped; the region picker result in onActivityResult is written into
	 * it, and its view id gives the row index.
	 */
	private EditText currentEditText3;//当前编辑框
	/**
	 * Starts as the field map of the selected contact and is later reused as the save payload, so
	 * fields the rows don't cover are also sent unchanged.
	 */
	private Map<String,String> valueMap;
	/**
	 * Prevents a second text watcher from being attached to the same EditText when it is tapped
	 * again.
	 */
	private final Set<EditText> watchedEdits = new HashSet<EditText>();
	ScrollView scrollView;
	LinearLayout contactContainer;//联系人容器
	View loadingView;
	private TextView addContactView;
	LinearLayout archivesContainer;
	Context context;
	private HorizontalScrollView horizontalScrollView;
	LoadingUtil loadingUtil;
	View contactMiddleView;
	/**
	 * One callback instance serves every request code, so new requests need their own code to be
	 * told apart.
	 */
	ResponseCallback responseCallback=new PersonalContactCallback(this, this);
    /**
     * True when no credit application id was given; this mode skips template fields, required
     * markers and the required-field check on save.
     */
    boolean isCustomerMode;
    List<Template.Field> templateFields3;
	/**
	 * Index of the highlighted card; onEditFieldClick uses it to find the name label that the
	 * watcher updates live.
	 */
	private int selectedIndex=-1;//选中的操作的联系人
	PersonalContactInfo currentContact=null;//当前联系人
	 /**
	  * Card index the user tapped while another contact was shown, kept for the save/don't-save
	  * dialog listeners.
	  */
	 int clickedIndex=-1;
	 int pendingIndex = -1;

 //将编辑项的值写回当前联系人
 final void updateCurrentContact(){
	 // Each address row stores its province, city and district in three child elements, in that
	 // order, so this loop only works on the merged rows built by fillDetailItems, not on the flat
	 // list.
	 for (Element element: elements) {
		 String key=element.getKey();
		 if("PersonName".equals(key)){
			 currentContact.PersonName=element.getValue();
		 }else if("Gender".equals(key)){
			 currentContact.Gender=element.getValue();
		 }else if("RelationshipWithMe".equals(key)){
			 currentContact.RelationshipWithMe=element.getValue();
		 }else if("Phone".equals(key)){
			 currentContact.Phone=element.getValue();
		 }else if("WeiXinNumber".equals(key)){
			 currentContact.WeiXinNumber=element.getValue();
		 }else if("QQNumber".equals(key)){
			 currentContact.QQNumber=element.getValue();
		 }else if("HomeAddressProvince".equals(key)){
			 currentContact.HomeAddressProvince=element.getChildEle().get(0).getValue();
			 currentContact.HomeAddressCity=element.getChildEle().get(1).getValue();
			 currentContact.HomeAddressDistrictCounty=element.getChildEle().get(2).getValue();
		 }else if("HomeAddress".equals(key)){
			 currentContact.HomeAddress=element.getValue();
		 }else if("CompanyName".equals(key)){
			 currentContact.CompanyName=element.getValue();
		 }else if("CompanyPosition".equals(key)){
			 currentContact.CompanyPosition=element.getValue();
		 }else if("CompanyPhone".equals(key)){
			 currentContact.CompanyPhone=element.getValue();
		 }else if("CompanyAddressProvince".equals(key)){
			 currentContact.CompanyAddressProvince=element.getChildEle().get(0).getValue();
			 currentContact.CompanyAddressCity=element.getChildEle().get(1).getValue();
			 currentContact.CompanyAddressDistrictCounty=element.getChildEle().get(2).getValue();
		 }else if("CompanyAddress".equals(key)){
			 currentContact.CompanyAddress=element.getValue();
		 }
	 }
 }
 
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	// findViews and initParams depend on rootView, and initParams ends by firing the first network
	// request, so this order must be kept.
	rootView=inflater.inflate(R.layout.fg_archivespersonalcontanct, container,false);
	context=getActivity();
	findViews();
	initParams();
	return rootView;
}
 
 
 private void findViews(){
     scrollView= (ScrollView) rootView.findViewById(R.id.sl_contanct_refresh);
	 contactMiddleView=rootView.findViewById(R.id.tv_archivesContactMiddle);
	 archivesContainer = (LinearLayout) rootView.findViewById(R.id.ll_contact_archives_container);
	 contactContainer = (LinearLayout) rootView.findViewById(R.id.ll_contanct_content);
     loadingView=rootView.findViewById(R.id.rl_apply_loading);
     addContactView= (TextView) rootView.findViewById(R.id.tv_addcontact);

     horizontalScrollView= (HorizontalScrollView) rootView.findViewById(R.id.hsl_contact);
	 // Listeners get the fragment itself so they can reach its state and methods.
	 addContactView.setOnClickListener(new AddContactClickListener(this));
	 contactMiddleView.setOnClickListener(new RetryClickListener(this));
 }
 
 private void initParams(){
	 loadingUtil=new LoadingUtil(getActivity());
     itemInflater = LayoutInflater.from(context);
	 keys = getActivity().getResources().getStringArray(R.array.ArchivesPersonalContactKey);
	 keyNames = getActivity().getResources().getStringArray(R.array.ArchivesPersonalContactKeyName);
	 Bundle bundle=getArguments();
	 // getArguments() is read without a null check, so the fragment must be created with a Bundle
	 // holding these ids.
	 customerPersonInfoId= bundle.getString("CustomerPersonInfoId");
	 creditApplicationId=bundle.getString("CreditApplicationId");
     // Example: with CreditApplicationId "A1" the owner is "A1" in application mode; with it empty
     // the CustomerPersonInfoId becomes the owner in customer mode.
     if(StringUtils.isNotEmpty(creditApplicationId)){ //填档是上传的是creditApplicationId,不填CustomerPersonInfoId
         ownerId=creditApplicationId;
         isCustomerMode=false;
     }else{
         ownerId=customerPersonInfoId;
         isCustomerMode=true ;
     }
         initViews();

 }
 
 @Override
 protected void initViews() {
	    // Request code 10 loads the contact list for the owner chosen in initParams.
	    String url= ApiUrls.getCreditApplicationExtUrl(ownerId,isCustomerMode,"CreditLinkman");
	     requestManager.get(url, 10, responseCallback);
 }



 @Override
 protected void initData() {
	 String getTemplateFieldsUrl=ApiUrls.getConfigForEditUrl(ownerId, "CreditLinkman");
	 requestManager.get(getTemplateFieldsUrl,13,responseCallback);
 }
 
 @Override
 public void refresh() {
   	super.refresh();
     // While the loading view is visible, a save press is ignored.
     if(loadingView.getVisibility()==View.GONE){ //正在加载中，点击无效
		if(elements.size()>0){
			//有修改时才提交
			if(hasUnsavedChanges()){
				if(AppGlobals.currentUser!=null) {
					// In customer mode the required-field check is skipped and only the name and
					// field validation apply.
					if(isCustomerMode||isAllRequiredFilled(context, elements,archivesContainer)){
				    // The first row is taken as the contact name, and a contact without one is
				    // never submitted.
				    if(StringUtils.isEmpty(elements.get(0).getValue())){
						DialogUtils.showAlertDialog(context, "联系人姓名未填写,不能保存", "我知道了");
					}else {
						boolean valid = validateFields(elements, archivesContainer,4);
							if (valid) {
								for (Element element: elements) {
									// Address rows are flattened back into their three child keys,
									// so the server receives province, city and district
									// separately, not the joined display text.
									if("家庭地址".equals(element.getKeyName())||"公司地址".equals(element.getKeyName())) {
										for (Element element1: element.getChildEle()){
											valueMap.put(element1.getKey(), element1.getValue());
										}
									}else {
										valueMap.put(element.getKey(), element.getValue());
									}

								}
							FormBody.Builder builder = new FormBody.Builder();
							for (String key : valueMap.keySet()) {
								builder.add(key, valueMap.get(key));
							}
							// Sent in both modes; CreditApplicationId carries ownerId, which is
							// the customer id in customer mode.
							builder.add("CustomerPersonInfoId", customerPersonInfoId);
							builder.add("CustomerLinkmanId", currentContact.CustomerLinkmanId);
							builder.add("CreditApplicationId", ownerId);
							DialogUtils.showLoadingDialog(getActivity(), null, "提交中...");
							// Posted to the same URL the list was read from, with code 11 so the
							// shared callback can tell the save result apart.
							requestManager.post(ApiUrls.getCreditApplicationExtUrl(ownerId,isCustomerMode,"CreditLinkman"), builder.build(), 11, responseCallback);

						} else {
                            DialogUtils.showAlertDialog(context, "信息填写有误，请修改", "我知道了");
						}
					}
				}else {
                    DialogUtils.showAlertDialog(context, "必填信息未填写，暂不能保存", "我知道了");
				}
				}
                }else{
                DialogUtils.showMessage(context, "当前信息项未修改");
			}
		}
    }
   }

 
 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
 	// 15 is the request code used when onEditFieldClick opens the region picker for an address
 	// row.
 	if(requestCode==15){
		Activity activity=getActivity();
		if(resultCode==Activity.RESULT_OK){
			String[] pccs=data.getStringArrayExtra("PCC");
			// The picker returns six strings: even slots are joined into the visible text, and odd
			// slots are stored in the province, city and district children in that order.
			currentEditText3.setText(String.valueOf(pccs[0])+pccs[2]+pccs[4]);
			// Works because fillDetailItems set each EditText's id to its row index.
			Element element=elements.get(currentEditText3.getId());
			element.setValue(String.valueOf(pccs[0])+pccs[2]+pccs[4]);
    		List<Element> childEles=element.getChildEle();
    		childEles.get(0).setValue(pccs[1]);
			childEles.get(1).setValue(pccs[3]);
			childEles.get(2).setValue(pccs[5]);

		}
	}


 }

    //联系人名片
 protected void renderContactList(int index){
     // An empty list leaves the old cards and fields on screen; otherwise index must be a valid
     // position in contacts.
     if (contacts.size()>0){
		 contactContainer.removeAllViews();
		for(int i=0;i<contacts.size();i++){
			View view = itemInflater.inflate(R.layout.view_contact_item, null);
			TextView tv_contactName=(TextView) view.findViewById(R.id.tv_contactName);
			View layoutContact=view.findViewById(R.id.ll_contact_layout);
			ImageView iv_contactDelete= (ImageView) view.findViewById(R.id.iv_contactDelete);
			iv_contactDelete.setOnClickListener(this);
			layoutContact.setOnClickListener(this);
			// The tag carries the card position that onClick reads to find the contact.
			iv_contactDelete.setTag(i);
			layoutContact.setTag(i);
			tv_contactName.setText(contacts.get(i).PersonName);
			contactContainer.addView(view);
		}
         // Highlight, field rebuild and currentContact must move together; hasUnsavedChanges and
         // updateCurrentContact rely on the rows matching currentContact.
         highlightSelected(index);
         fillDetailItems(contacts.get(index));
         currentContact=contacts.get(index);
     }

 }
    //设置选中项样式
	void highlightSelected(int index){
		if (contacts.size()>0){
			int tagNum = contactContainer.getChildCount();
			selectedIndex=index;
			// Every card is first reset to the normal style and only the match gets the selected
			// style, so no old highlight survives.
			for (int i=0;i<tagNum;i++){
				View view = contactContainer.getChildAt(i);
				View layoutContact=view.findViewById(R.id.ll_contact_layout);
				TextView tv_contactName=(TextView) view.findViewById(R.id.tv_contactName);
				ImageView iv_contactHead= (ImageView) view.findViewById(R.id.iv_contactHead);
				ImageView iv_contactDelete= (ImageView) view.findViewById(R.id.iv_contactDelete);
				tv_contactName.setTextColor(Color.parseColor("#000000"));
				iv_contactHead.setImageResource(R.drawable.ic_contact_head_normal);
				iv_contactDelete.setImageResource(R.drawable.ic_contact_delete_normal);
                layoutContact.setBackgroundResource(R.drawable.shape_item_bg_normal);
				if (i==index){
                    layoutContact.setBackgroundResource(R.drawable.ic_contact_select);
                    iv_contactHead.setImageResource(R.drawable.ic_contact_head_select);
                    iv_contactDelete.setImageResource(R.drawable.ic_contact_delete_select);
					tv_contactName.setTextColor(Color.parseColor("#FFFFFF"));
				}
			}
		}
	}
    // 联系人信息
 void fillDetailItems(PersonalContactInfo contact) {
        // The list is filled twice: first with one flat element per key, then replaced by the
        // merged display rows.
        elements.clear();
		archivesContainer.removeAllViews();
		List<Element> list=new ArrayList<>();
		valueMap= FormatUtils.objectToMap(contact);
		for(int i=0;i<keys.length;i++){
			elements.add(new Element(keys[i], FormatUtils.nullToEmpty(valueMap.get(keys[i]))));
		}
        for(int i=0;i<keyNames.length;i++){
			Element element;
			// Mapping from label index to key index: 0–6 map directly, 7 merges keys 7–9, 8–11
			// shift by two (label 9 uses keys[11]), 12 merges keys 14–16, and later labels shift
			// by four (label 13 uses keys[17]).
			if(i<7){
				element=new Element(keys[i],keyNames[i],elements.get(i).getValue(),elements.get(i).getValue());
			}else if(i==7){
				element=new Element();
				element.setKeyName(keyNames[i]);
				element.setKey(keys[7]);
				element.setValue(FormatUtils.getRegionName(elements.get(7).getValue(),elements.get(8).getValue(),elements.get(9).getValue()));
				element.setRawValue(element.getValue());
				List<Element> childEles=new ArrayList<>();
				// The children are the same flat element objects, so picker results written into
				// them are what updateCurrentContact and refresh() read.
				childEles.add(elements.get(7));
				childEles.add(elements.get(8));
				childEles.add(elements.get(9));
				element.setChildEle(childEles);
			}else if(i<12){
				element=new Element(keys[i+2],keyNames[i],elements.get(i+2).getValue(),elements.get(i+2).getValue());
			}else if(i==12){
				element =new Element();
				element.setKeyName(keyNames[i]);
				element.setKey(keys[14]);
				element.setValue(FormatUtils.getRegionName(elements.get(14).getValue(),elements.get(15).getValue(),elements.get(16).getValue()));
				element.setRawValue(element.getValue());
				List<Element> childEles=new ArrayList<>();
				childEles.add(elements.get(14));
				childEles.add(elements.get(15));
				childEles.add(elements.get(16));
				element.setChildEle(childEles);
			}else {
				element=new Element(keys[i+4],keyNames[i],elements.get(i+4).getValue(),elements.get(i+4).getValue());
			}
			list.add(element);
         }
		elements.clear();
		elements.addAll(list);
		// Template settings are applied only in application mode, after the rows are final, so the
		// required flags read in bindItemView reflect them.
		if(!isCustomerMode){
			applyTemplateFields(templateFields3,elements);
		}
		for (int i = 0; i < elements.size(); i++) {
			View view = itemInflater.inflate(R.layout.item_lv_archives, null);
			ImageView iv_item_base_archives_flag = (ImageView) view.findViewById(R.id.iv_item_base_rechives_flag);
			TextView tv_item_base_archives_key = (TextView) view.findViewById(R.id.tv_item_base_archives_key);
			EditText tv_item_base_archives_value = (EditText) view.findViewById(R.id.tv_item_base_archives_value);
			final TextView tv_item_base_archives_unit = (TextView) view.findViewById(R.id.tv_item_base_archives_unit);
			ImageView iv_item_base_archives_arrow = (ImageView) view.findViewById(R.id.iv_item_base_archives_arrow);
			// The row index doubles as the view id; onActivityResult and fillGenderFromIdCard look
			// rows up by it.
			tv_item_base_archives_value.setId(i);

			bindItemView(i, iv_item_base_archives_flag, tv_item_base_archives_value, tv_item_base_archives_unit, iv_item_base_archives_arrow, tv_item_base_archives_key);
			tv_item_base_archives_value.setOnClickListener(new EditTextClickListener(this,tv_item_base_archives_value));
			archivesContainer.addView(view);
		}

	}
    //给编辑框赋值
 private void bindItemView(final int position, ImageView iv,final EditText tv_value,TextView tv_unit,ImageView iv_arrow,TextView tv_key) {
	 	Element currentElement = elements.get(position);
		String value = currentElement.getValue();
	    String name=currentElement.getKeyName();
	 	boolean flagRequired=currentElement.isFlagRequired();
	 	tv_key.setText(name);
	 	if(!isCustomerMode){
			iv.setVisibility(flagRequired ? View.VISIBLE : View.INVISIBLE);	
	 	}
     // Tag "true" marks rows filled through a chooser, not typed; onEditFieldClick branches on
     // this tag.
     if("家庭地址".equals(name)||"公司地址".equals(name)){
		 iv_arrow.setVisibility(View.VISIBLE);
		 tv_value.setHint("请选择");
		 tv_value.setTag("true");
		 tv_value.setText(StringUtils.isEmpty(value)?"":value);
     }else if("性别".equals(name)){
		 iv_arrow.setVisibility(View.INVISIBLE);
		 tv_value.setHint("");
		 tv_value.setTag("true");
		 // Gender is stored as a code: "1" shows as 男 and any other non-empty value as 女.
		 tv_value.setText(StringUtils.isEmpty(value)?"":(value.equals("1")?"男":"女"));
	 }else if("与本人关系".equals(name)){
		 iv_arrow.setVisibility(View.VISIBLE);
		 tv_value.setTag("true");
		 tv_value.setHint("请选择");
		 tv_value.setText(StringUtils.isEmpty(value)?"":value);
	 }else{
	 	 if("QQ号".equals(name)){
	 	 	// The input type is set before the text so the keyboard matches the field when it gets
	 	 	// focus.
	 	 	tv_value.setInputType(InputType. TYPE_CLASS_NUMBER);
		 }else if("联系电话".equals(name)||"公司电话".equals(name)){
			 tv_value.setInputType(InputType. TYPE_CLASS_PHONE);
 	 	 }else if("微信号".equals(name)){
 	 	     tv_value.setInputType(InputType. TYPE_CLASS_TEXT | InputType. TYPE_TEXT_FLAG_CAP_CHARACTERS);
		 }
		 tv_value.setHint("请填写");
		 tv_value.setTag("false");
		 tv_value.setText(StringUtils.isEmpty(value)?"":value);

		 iv_arrow.setVisibility(View.INVISIBLE);

	 }
	}
 //编辑框点击时事件
    void onEditFieldClick(int position,EditText editText){
		Element currentElement = elements.get(position);
		String name=currentElement.getKeyName();
		currentEditText3=editText;
		// Chooser rows never take keyboard focus; they open a dialog or the region picker instead.
		if ("true".equals(editText.getTag())){
			if("性别".equals(name)){
				showToggleChoice(R.array.Gender, currentElement, true,editText);
	    	}else if("家庭地址".equals(name)||"公司地址".equals(name)){
				Intent intent = new Intent(context, CommonActivity.class);
				intent.putExtra("fg_key", 0);
				startActivityForResult(intent, 15);
			}
			else if ("与本人关系".equals(name)){
				showTitledChoiceDialog(context, R.array.ContactRelationship, currentElement, editText, "请输入与本人关系");
			}
		}else{
			//获取焦点
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
	     	// The name label of the highlighted card is handed to the watcher so edits can update
	     	// that card.
	     	TextView name_contact= (TextView) contactContainer.getChildAt(selectedIndex).findViewById(R.id.tv_contactName);

	     	if (watchedEdits.add(editText))
	     		editText.addTextChangedListener(new ContactFieldWatcher(this,name,name_contact,editText,currentElement));
			showKeyboard(context,editText);
		}
	}
    //从身份证获取信息
    void fillGenderFromIdCard(String id,int position,boolean idComplete){
				// Only the row right after the ID row is considered, and only if its label is 性别.
				boolean hasNextRow=position+1<elements.size();
				if (hasNextRow) {
					String gender_field = ((TextView) archivesContainer.getChildAt(position + 1).findViewById(R.id.tv_item_base_archives_key)).getText().toString();
					if ("性别".equals(gender_field)) {
						// Finds the gender EditText by the row-index id set in fillDetailItems.
						EditText et_gender = (EditText) archivesContainer.getChildAt(position + 1).findViewById(position+1);
						if (idComplete) {

							//身份证号码第17位为偶数时为女，奇数为男

							if (id.length() == 18) {
								if (Integer.parseInt(String.valueOf(id.charAt(16))) % 2 == 0) {
									et_gender.setText("女");
									elements.get(position + 1).setValue("2");//更新elements的值
								} else {
									et_gender.setText("男");
									elements.get(position + 1).setValue("1");//更新elements的值
								}
							}

						} else {
							// An incomplete number clears any gender derived earlier.
							et_gender.setText("");
							elements.get(position + 1).setValue("");//更新elements的值
						}
					}
				}

	}
    @Override
    public void onClick(View view) {
    	// Both the card layout and the delete icon carry the card position as their tag.
    	int index= (int) view.getTag();
    	// The delete icon is the only ImageView given this listener, so this branch always means
    	// delete.
    	if(view instanceof ImageView){
			confirmDelete(index);
    	}else{
    		// Tapping the card already shown does nothing.
    		if(contacts.get(index)!=currentContact) {
				clickedIndex=index;
				if (hasUnsavedChanges()) {
					// Switching waits for the dialog; its listeners pick up the target from
					// clickedIndex.
					showConfirmDialog(context, "当前联系人信息已修改，切换联系人信息之前要保存吗？");
				} else {
					highlightSelected(index);
					fillDetailItems(contacts.get(index));
					currentContact=contacts.get(index);
				}
			}
    	}
	}
    /**切换联系人前询问是否保存的dialog
     */
    public void showConfirmDialog(Context context, String mess) {
        FinaManagerDialog.Builder builder = new FinaManagerDialog.Builder(context);
        // "不保存" is wired as the positive button and "保存" as the negative one.
        builder.setMessage(mess).setPositiveButton(
                "不保存", new SelectContactDialogListener(this)).setNegativeButton(
                "保存", new ConfirmDialogListener(this));
        Dialog dialog = builder.create();
        // Dismissing the dialog by touching outside keeps the current contact and its edits.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(); // 显示对话框
    }

    private void confirmDelete(int index) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	    builder
            .setTitle("温馨提示")
            .setMessage("确认删除联系人名片?")
            .setPositiveButton("确认", new DeleteContactListener(this,index))
            .setNegativeButton("取消", new NoOpDialogListener(this));

	    AlertDialog alertDialog = builder.create();
	    alertDialog.show();
	}

}
