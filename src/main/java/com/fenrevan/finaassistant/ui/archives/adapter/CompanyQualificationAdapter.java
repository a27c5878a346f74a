/*
 * Binds company qualification records to numbered rows showing the certificate name, code, issuing
 * authority, issue and expiry dates, and a remark. Each bind copies the record's fields into
 * adapter fields and then writes them to the recycled row's views. Delete and edit controls get
 * listeners built from the row index. The edit listener reads the record back from the list by
 * that index and opens a detail screen with it.
 */
package com.fenrevan.finaassistant.ui.archives.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.ui.archives.ArchivesCompanyQualificationListActivity;
import com.fenrevan.finaassistant.ui.archives.bean.CompanyQualificationsInfo;

import java.util.List;

public class CompanyQualificationAdapter extends BaseAdapter {
	/**
	 * Package-visible so the info listener can fetch a record by index; it is held by reference,
	 * not copied.
	 */
	List<CompanyQualificationsInfo> qualifications;
	/**
	 * The listeners read this to set the selected position, read the ids, and start the detail
	 * screen.
	 */
	ArchivesCompanyQualificationListActivity activity;
	private LayoutInflater inflater;
	private String qualificationId;
	private String certificateName;
	private String certificateCode;
	private String authority;
	private String issueDate;
	private String expirationDate;
	String extraText;
	private String remark;
	private String unusedText;
	private String unusedValue;

	public CompanyQualificationAdapter(ArchivesCompanyQualificationListActivity activity,
	                                   List<CompanyQualificationsInfo> qualifications) {
		this.qualifications = qualifications;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return qualifications.size();
	}

	@Override
	public Object getItem(int position) {
		return qualifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		CompanyQualificationViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_archives_companyqualification, null);
			holder = new CompanyQualificationViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CompanyQualificationViewHolder) convertView.getTag();
		}

		CompanyQualificationsInfo qualification = qualifications.get(position);
		// These fields are overwritten on every getView call, so they reflect only the most
		// recently bound row and not any particular position.
		qualificationId = qualification.CustomerCompanyQualificationsInfoId;
		certificateName = qualification.CertificateName;
		certificateCode = qualification.CertificateCode;
		authority = qualification.Authority;
		issueDate = qualification.IssueDate;
		expirationDate = qualification.ExpirationDate;

		remark = qualification.Remark;

		holder.certificateNameText.setText(certificateName);
		holder.certificateCodeText.setText(certificateCode);
		holder.authorityText.setText(authority);
		Log.i("111", "issueDate=" + issueDate);
		// Empty or null dates pass through unchanged. Otherwise only the first ten characters are
		// kept, so a non-empty value must be at least that long.
		holder.issueDateText.setText(TextUtils.isEmpty(issueDate) ? issueDate : issueDate.substring(0, 10));
		holder.expirationDateText.setText(TextUtils.isEmpty(expirationDate) ? expirationDate : expirationDate.substring(0, 10));
		holder.remarkText.setText(remark);
		// Row numbers are one-based: position 0 shows "1".
		holder.numberText.setText((position + 1) + "");

		// The index is fixed at bind time, so it names the right record only while the list is
		// unchanged since this row was last bound.
		holder.deleteButton.setOnClickListener(new CompanyQualificationDeleteListener(this, position));
		holder.editButton.setOnClickListener(new CompanyQualificationInfoListener(this, position));
		return convertView;
	}

	class CompanyQualificationViewHolder {
		LinearLayout deleteButton;
		LinearLayout editButton;
		TextView numberText;
		TextView certificateNameText;
		TextView certificateCodeText;
		TextView authorityText;
		TextView issueDateText;
		TextView expirationDateText;
		TextView remarkText;

		public CompanyQualificationViewHolder(View convertView) {
			certificateNameText = (TextView) convertView.findViewById(R.id.tv_CertificateName);
			certificateCodeText = (TextView) convertView.findViewById(R.id.tv_CertificateCode);
			authorityText = (TextView) convertView.findViewById(R.id.tv_Authority);
			issueDateText = (TextView) convertView.findViewById(R.id.tv_IssueDate);
			expirationDateText = (TextView) convertView.findViewById(R.id.tv_ExpirationDate);
			remarkText = (TextView) convertView.findViewById(R.id.tv_Remark);
			deleteButton = (LinearLayout) convertView.findViewById(R.id.lv_delete);
			editButton = (LinearLayout) convertView.findViewById(R.id.lv_edit);
			numberText = (TextView) convertView.findViewById(R.id.aptitudeNo);
		}
	}

}
