package com.fenrevan.finaassistant.ui.contact;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fenrevan.finaassistant.ui.contact.bean.ContactInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lookups and sorting for the device address book, read through the contacts provider.
 */
@SuppressLint({ "Recycle" })
@SuppressWarnings("unused")
public class DataUtils {
	private ContentResolver resolver;
	private Context context;

	public DataUtils(Context context) {
		this.context = context;
		resolver = this.context.getContentResolver();
	}

	// True only when the first contact returned has at least one row in its data table; later
	// contacts are never examined.
	public boolean hasContacts() {
		boolean iRet = false;
		Cursor contacts = null;
		Cursor phones = null;
		int contractID = 0;
		Uri urlContacts = Uri.parse("content://com.android.contacts/contacts");
		Uri uriData = null;
		String[] arrProjContacts = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.SORT_KEY_ALTERNATIVE,
				ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP };
		contacts = resolver.query(urlContacts, arrProjContacts, null, null, null);
		try {
			// moveToNext on a fresh cursor moves to the first row, so only one contact is read
			// here.
			if (contacts != null && contacts.moveToNext()) {
				// 得到联系人id
				contractID = contacts.getInt(contacts.getColumnIndex(ContactsContract.Contacts._ID));
				// 联系人的DATA表的查询URI
				uriData = Uri.parse("content://com.android.contacts/contacts/" + contractID + "/data");
				// 查询该联系人DATA表中的所有数据
				phones = resolver.query(uriData, null, null, null, null);
				if (phones.moveToNext())
					iRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phones != null)
				phones.close();
			if (contacts != null)
				contacts.close();
		}
		return iRet;
	}

	// Returns contacts that pass CanAdd, ordered by SORT_KEY_ALT under a Chinese collator. Any
	// exception stops the scan, but the contacts gathered so far are still sorted and returned.
	public List<ContactInfo> loadContacts() {
		List<ContactInfo> lstCI = new ArrayList<ContactInfo>();
		Cursor contacts = null;
		Cursor phones = null;
		int contractID = 0;
		// 联系人的Uri
		Uri urlContacts = Uri.parse("content://com.android.contacts/contacts");
		// 联系人的DATA表的查询URI
		Uri uriData = null;
		String[] arrProjContacts = new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.SORT_KEY_ALTERNATIVE,
				ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP };

		contacts = resolver.query(urlContacts, arrProjContacts, null, null, null);
		try {
			if (contacts != null) {
				// Each contact's data rows are read in a separate query, one per contact.
				while (contacts.moveToNext()) {
					List<Map<String, String>> phoneslist = new ArrayList<Map<String, String>>();
					ContactInfo contact = new ContactInfo();
					// 得到联系人id
					contractID = contacts.getInt(contacts.getColumnIndex(ContactsContract.Contacts._ID));
					// A column is read only when the projection supplied it; getColumnIndex gives
					// -1 otherwise.
					if (contacts.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP) != -1) {
						contact.UpdataTime = contacts.getString(contacts
								.getColumnIndex(ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP));
					}
					if (contacts.getColumnIndex(ContactsContract.Contacts.SORT_KEY_ALTERNATIVE) != -1) {
						contact.SortKey = contacts.getString(contacts
								.getColumnIndex(ContactsContract.Contacts.SORT_KEY_ALTERNATIVE));
					}
					// 联系人的DATA表的查询URI
					uriData = Uri.parse("content://com.android.contacts/contacts/" + contractID + "/data");
					// 查询该联系人DATA表中的所有数据
					phones = resolver.query(uriData, null, null, null, null);
					// Every data row of the contact is checked against each kind. A later row of
					// the same kind overwrites an earlier one, so only the last name, email,
					// organization or work address is kept.
					while (phones.moveToNext()) {
						// 数据类型
						String mimetype = phones.getString(phones.getColumnIndex(ContactsContract.Data.MIMETYPE));
						if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
							contact.UserName = phones.getString(phones.getColumnIndex(ContactsContract.Data.DATA1));
						}
						if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
							contact.Email = phones.getString(phones.getColumnIndex(ContactsContract.Data.DATA1));
						}
						// Only organization rows whose type column is 0 fill the company, job and
						// department fields.
						if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE.equals(mimetype)
								&& phones.getInt(phones.getColumnIndex(ContactsContract.Data.DATA2)) == 0) {
							if (phones.getColumnIndex(ContactsContract.Data.DATA1) != -1) {
								contact.CompanyName = phones.getString(phones.getColumnIndex(ContactsContract.Data.DATA1));
							}
							if (phones.getColumnIndex(ContactsContract.Data.DATA4) != -1) {
								contact.JobPosition = phones.getString(phones.getColumnIndex(ContactsContract.Data.DATA4));
							}
							if (phones.getColumnIndex(ContactsContract.Data.DATA5) != -1) {
								contact.Department = phones.getString(phones.getColumnIndex(ContactsContract.Data.DATA5));
							}
						}
						// Only postal rows of type TYPE_WORK become the company address.
						if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)
								&& phones.getInt(phones.getColumnIndex(ContactsContract.Data.DATA2)) == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK) {
							contact.CompanyAddress = phones.getString(phones.getColumnIndex(ContactsContract.Data.DATA1));
						}
						if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
							// 得到手机号码
							String strMobilePhone = phones.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// The phone type is kept as the provider's integer code read as a
							// string.
							String strMobilePhoneType = phones.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
							Map<String, String> mapMobilePhone = new HashMap<String, String>();
							mapMobilePhone.put("PhoneNumber", strMobilePhone);
							mapMobilePhone.put("PhoneType", strMobilePhoneType);
							phoneslist.add(mapMobilePhone);
						}
					}
					phones.close();
					// Only the first three phone rows, in cursor order, are kept; any further
					// numbers are dropped.
					if (phoneslist.size() > 0) {
						for (int iPos = 0; iPos < phoneslist.size(); iPos++) {
							if (iPos == 0) {
								contact.PhoneNum1 = phoneslist.get(0).get("PhoneNumber");
								contact.PhoneNum1Type = phoneslist.get(0).get("PhoneType");
							} else if (iPos == 1) {
								contact.PhoneNum2 = phoneslist.get(1).get("PhoneNumber");
								contact.PhoneNum2Type = phoneslist.get(1).get("PhoneType");
							} else if (iPos == 2) {
								contact.PhoneNum3 = phoneslist.get(2).get("PhoneNumber");
								contact.PhoneNum3Type = phoneslist.get(2).get("PhoneType");
							}

						}
					}
					if (contacts.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY) != -1) {
						String lookupKey = contacts.getString(contacts
								.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
						Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
						AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
						contact.VCardData = readStream(fd.createInputStream());
					}
					
					if(contact.CanAdd())
						lstCI.add(contact);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contacts != null)
				contacts.close();
		}
		// An empty list skips sorting and is returned as is.
		if (lstCI.size() > 0) {
			String[] arrSortKey = new String[lstCI.size()];
			for (int iPos = 0; iPos < lstCI.size(); iPos++) {
				arrSortKey[iPos] = lstCI.get(iPos).SortKey;
			}
			return sortContacts(lstCI, arrSortKey);
		} else
			return lstCI;
	}

	// Buffers the whole stream in memory and decodes it with the platform default charset.
	private String readStream(InputStream is) throws Exception {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = 0;
		while ((len = is.read(buff)) != -1) {
			bo.write(buff, 0, len);
		}
		String name = bo.toString();
		bo.flush();
		bo.close();
		return name;
	}

	// Sorts the keys in place, then rebuilds the list in key order by appending every contact
	// whose SortKey equals each key in turn.
	public List<ContactInfo> sortContacts(List<ContactInfo> lstCI, String[] arrSortKey) {
		List<ContactInfo> lstCINew = new ArrayList<ContactInfo>();
		DataUtils.sortByCollator(arrSortKey);
		for (int iPosSortKey = 0; iPosSortKey < arrSortKey.length; iPosSortKey++) {
			if (Arrays.asList(arrSortKey).subList(0, iPosSortKey).contains(arrSortKey[iPosSortKey]))
				continue;
			for (int iPosCISize = 0; iPosCISize < lstCI.size(); iPosCISize++) {
				String strKey = lstCI.get(iPosCISize).SortKey;
				if (strKey.equals(arrSortKey[iPosSortKey])) {
					lstCINew.add(lstCI.get(iPosCISize));
				}
			}
		}
		return lstCINew;
	}

	/**
	 * 方法功能：返回一个按照指定的Locale进行排序比较得到的数组
	 * 
	 * @param str
	 * @return String[]
	 */
	@SuppressLint({ "NewApi" })
	public static String[] sortByCollator(String[] str) {
		// Chinese collation orders the keys by the collator's rules rather than by raw char
		// values.
		Locale locale = Locale.CHINA;
		Comparator<Object> com = Collator.getInstance(locale);// 实例化本地
		// Sorts the caller's array in place; the returned array is the same object.
		Arrays.sort(str, (Comparator<? super String>) com);
		return str;
	}
}
