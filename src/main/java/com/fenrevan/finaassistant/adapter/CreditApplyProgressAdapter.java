/*
 * Renders the approval steps of one credit application, one row per CreditApproveStatusDetailInfo,
 * showing a status label, a time and a note. A switch turns the numeric ApproveStatus into a fixed
 * label. ApproveTime is cut to the minute, and an empty note shows as blanks.
 */
package com.fenrevan.finaassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.entity.CreditApproveStatusDetailInfo;

import java.util.List;

public class CreditApplyProgressAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CreditApproveStatusDetailInfo> approveDetails;

	public CreditApplyProgressAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public CreditApplyProgressAdapter(Context context,
			List<CreditApproveStatusDetailInfo> approveDetails) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.approveDetails = approveDetails;
	}

	@Override
	public int getCount() {
		return approveDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return approveDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ProgressHolder holder;
		// Rows are recycled through the ProgressHolder tag, so every field below is reset on each
		// bind, including the default case that blanks the status.
		if (arg1 == null) {
			arg1 = inflater.inflate(
					R.layout.credit_application_progress_details, null);
			holder = new ProgressHolder(arg1);
			arg1.setTag(holder);
		} else {
			holder = (ProgressHolder) arg1.getTag();
		}

		// ApproveStatus must be a numeric string, because Integer.parseInt throws on null or
		// non-numeric text. A code the switch does not list (such as -4, or anything above 7) clears
		// the status text.
		switch (Integer.parseInt(approveDetails.get(arg0).ApproveStatus)) {
		case -6:
			holder.statusView.setText("【金融机构】拒绝");
			break;
		case -5:
			holder.statusView.setText("【金融机构】驳回");
			break;
		case -3:
			holder.statusView.setText("【示例平台】驳回");
			break;	
		case -2:
			holder.statusView.setText("【网络公司】驳回");
			break;			
		case -1:
			holder.statusView.setText("【网络公司】已作废");
			break;
		case 0:
			holder.statusView.setText("  信贷申请编辑中");
			break;
		case 1:
			holder.statusView.setText("【网络公司】审核中");
			break;
		case 2:
			holder.statusView.setText("【示例平台】审核中");
			break;
		case 3:
			holder.statusView.setText("【金融机构】电话待跟进");
			break;
		case 4:
			holder.statusView.setText("【金融机构】电话已跟进");
			break;
		case 5:
			holder.statusView.setText("【金融机构】授信审核中");
			break;
		case 6:
			holder.statusView.setText("【金融机构】已授信");
			break;
		case 7:
			
			holder.statusView.setText("【金融机构】已发卡/放款");
			break;
		default:
			holder.statusView.setText("");
			break;
		}
		
		// Reapplied on every bind; the one-argument setTextSize uses scaled pixels, so this is 18
		// sp.
		holder.statusView.setTextSize(18);
		
		// ApproveTime needs at least 16 characters. From a yyyy-MM-ddTHH:mm:ss text it keeps
		// yyyy-MM-ddTHH:mm, and replaceAll then swaps every T for a space, giving yyyy-MM-dd
		// HH:mm.
		holder.timeView.setText(approveDetails.get(arg0).ApproveTime
				.substring(0, 16).replaceAll("T", " "));
		String tempnote=approveDetails.get(arg0).Note;
		// A null or empty note becomes an empty string, so the row shows only the three leading
		// spaces instead of the concatenated text null.
		if(TextUtils.isEmpty(tempnote)){
			tempnote="";
		}
		holder.noteView.setText("   "+tempnote);

		return arg1;
	}

	private final class ProgressHolder {
		TextView statusView, timeView, noteView;

		private ProgressHolder(View v) {
			statusView = (TextView) v.findViewById(R.id.ApproveStatusName);
			timeView = (TextView) v.findViewById(R.id.ApproveTime);
			noteView = (TextView) v.findViewById(R.id.note);
		}
	}
}
