/*
 * Handles responses for the co-borrower and guarantor fragment, chosen by request key: 10 is the
 * borrower list, 13 the guarantor template, 18 occupations, 15 history, 11 save and 14 delete.
 * Each of the four load keys sets its own state flag, 1 on success and -1 on failure, and then
 * calls bindLoadedData. The reload listener retries the loads flagged -1. Save and delete update
 * currentBorrowMen and headerLayout together and keep selectedIndex on a valid entry. On success
 * they set RESULT_OK on the activity, and the loading dialog is dismissed in either case.
 */
package com.fenrevan.finaassistant.ui.archives.fragment;

import android.app.Activity;
import android.view.LayoutInflater;

import com.fenrevan.finaassistant.common.net.callback.ResponseCallback;
import com.fenrevan.finaassistant.common.net.d.ResultListener;
import com.fenrevan.finaassistant.ui.archives.bean.BorrowManResult;
import com.fenrevan.finaassistant.ui.archives.bean.Occupation;
import com.fenrevan.finaassistant.ui.archives.bean.PersonalBorrowMan;
import com.fenrevan.finaassistant.ui.archives.bean.SavaResult;
import com.fenrevan.finaassistant.ui.archives.bean.Template;
import com.fenrevan.finaassistant.utils.DialogUtils;
import com.fenrevan.finaassistant.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Response;

class BorrowManResponseCallback extends ResponseCallback {
    final ArchivesPersonalBorrowtManFragment fragment;

    BorrowManResponseCallback(ArchivesPersonalBorrowtManFragment fragment, ResultListener resultListener) {
        super(resultListener);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object, Response response, String result) {
        int key = (Integer) object;
        if (key == 10) {
            // 共借人或担保人列表
            fragment.borrowManState = 1;
            fragment.personalBorrowMen = JsonUtils.fromJson(result, PersonalBorrowMan[].class);
            fragment.bindLoadedData();
        } else if (key == 13) {
            // 担保人模板
            fragment.guarantorState = 1;
            Template template = JsonUtils.fromJson(result, Template.class);
            // A template that parses to null leaves templateFields2 unchanged, but the load is
            // still marked done.
            if (template != null)
                fragment.templateFields2 = template.getFields();
            fragment.bindLoadedData();
        } else if (key == 11) {
            // 保存
            BorrowManResult buf = JsonUtils.fromJson(result, BorrowManResult.class);
            if (buf.Status) {
                DialogUtils.showToast(fragment.context, "共借人或担保人信息保存成功");
                PersonalBorrowMan bufMan = buf.Result;
                // The saved entry replaces the selected one. The old list entry and header view at
                // selectedIndex are removed, the server's copy is inserted at the same index and a
                // new header view is built for it. The header then shows the name and type the
                // server returned.
                fragment.copyBorrowMan(bufMan);
                fragment.currentBorrowMen.remove(fragment.selectedIndex);
                fragment.headerLayout.removeViewAt(fragment.selectedIndex);
                fragment.currentBorrowMen.add(fragment.selectedIndex, bufMan);
                LayoutInflater inflater = LayoutInflater.from(fragment.context);
                fragment.addBorrowManView(inflater, fragment.selectedIndex, true);
                fragment.fillForm(fragment.selectedIndex);
                fragment.highlightBorrowMan(fragment.selectedIndex);
                // RESULT_OK is passed back to whatever started the activity, to report that the
                // data changed.
                fragment.getActivity().setResult(Activity.RESULT_OK);
            } else {
                fragment.showMessageDialog(fragment.context, buf.Message);
            }
            DialogUtils.dismissLoading();
        } else if (key == 18) {
            // 获取可用职业列表
            fragment.occupations = JsonUtils.fromJson(result, Occupation[].class);
            fragment.occupationState = 1;
            fragment.bindLoadedData();
        } else if (key == 14) {
            // 删除
            SavaResult buf = JsonUtils.fromJson(result, SavaResult.class);
            if (buf.Status) {
                // deletingIndex is set just before the key-14 request.
                // The entry leaves the history list before it is taken out of the current one.
                fragment.removeHistoryMan(fragment.currentBorrowMen.get(fragment.deletingIndex));
                // Deleting the selected entry moves the selection to index 0, or to a new blank
                // entry when the list becomes empty.
                if (fragment.selectedIndex == fragment.deletingIndex) {
                    fragment.currentBorrowMen.remove(fragment.deletingIndex);
                    fragment.headerLayout.removeViewAt(fragment.deletingIndex);
                    if (fragment.currentBorrowMen.size() > 0) {
                        fragment.selectedIndex = 0;
                        fragment.refreshTags();
                        fragment.fillForm(0);
                        fragment.highlightBorrowMan(0);
                    } else {
                        fragment.selectedIndex = 0;
                        fragment.currentBorrowMen.add(new PersonalBorrowMan());
                        fragment.addBorrowManView(fragment.layoutInflater, 0, true);
                        fragment.fillForm(0);
                        fragment.highlightBorrowMan(0);
                    }
                } else {
                    // Removing an entry before the selection shifts it left, so selectedIndex
                    // drops by one to stay on the same entry. Example: selected 2 and deleting 0
                    // gives selection 1. Deleting after the selection leaves the index unchanged.
                    if (fragment.deletingIndex < fragment.selectedIndex) {
                        fragment.selectedIndex--;
                    }
                    fragment.currentBorrowMen.remove(fragment.deletingIndex);
                    fragment.headerLayout.removeViewAt(fragment.deletingIndex);
                    fragment.refreshTags();
                }
                fragment.getActivity().setResult(Activity.RESULT_OK);
            } else {
                fragment.showMessageDialog(fragment.context, buf.Message);
            }
            DialogUtils.dismissLoading();
        } else if (key == 15) {
            PersonalBorrowMan[] array = JsonUtils.fromJson(result, PersonalBorrowMan[].class);
            // History entries are appended to historyBorrowMen. An empty or unparsed array adds
            // nothing but still marks the load done.
            if (array != null && array.length > 0) {
                for (PersonalBorrowMan man : array) {
                    fragment.historyBorrowMen.add(man);
                }
            }
            fragment.historyState = 1;
            fragment.bindLoadedData();
        }
    }

    @Override
    public void onFailure(Object object, IOException tr) {
        // A failed load sets its flag to -1 and still calls bindLoadedData so the screen can offer
        // a retry. A failed save or delete only shows a toast and closes the loading dialog, and
        // the lists are left as they were.
        int key = (Integer) object;
        if (key == 10) {
            fragment.borrowManState = -1;
            fragment.bindLoadedData();
        } else if (key == 13) {
            fragment.guarantorState = -1;
            fragment.bindLoadedData();
        } else if (key == 11) {
            DialogUtils.showToast(fragment.getActivity(), "保存失败，请稍后重试");
            DialogUtils.dismissLoading();
        } else if (key == 18) {
            fragment.occupationState = -1;
            fragment.bindLoadedData();
        } else if (key == 14) {
            DialogUtils.showToast(fragment.getActivity(), "删除失败，请稍后重试");
            DialogUtils.dismissLoading();
        } else if (key == 15) {
            fragment.historyState = -1;
            fragment.bindLoadedData();
        }
    }
}
