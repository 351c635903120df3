/*
 * Submits a password change as a form POST and reports the outcome to the owning
 * ModifyPasswordFragment. onPreExecute shows a modal progress dialog whose cancellation aborts the
 * task. doInBackground posts the email, old password and new password, and maps the JSON reply to
 * an int code. onPostExecute dismisses the dialog, shows a toast and calls modifyResult. The
 * fragment reference serves all three phases: it supplies the dialog's context and receives the
 * final callback.
 */
package cn.ixritia.mmi.mbox_lxnz.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import cn.ixritia.mmi.mbox_lxnz.pageview.module.login.ModifyPasswordFragment;

import com.melsafen.mboxlibrary.MBoxAppcontent;
import com.ixritia.mylibrary.utils.StringUtil;
import com.ixritia.mylibrary.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *  修改用户密码
 */
public class ModifyPasswordTask extends AsyncTask<String, Integer, Integer> {
	/**
	 * Appended directly to the root URL; the trailing question mark stays even though the fields
	 * travel in the POST body.
	 */
	public static final String TASK_NAME = "/user/updatepwd?";
	private ModifyPasswordFragment modifyPasswordFragment;
	private ProgressDialog dialog;

	public ModifyPasswordTask(ModifyPasswordFragment modifyPasswordFragment) {
		super();
		this.modifyPasswordFragment = modifyPasswordFragment;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(modifyPasswordFragment.getActivity());
		dialog.setMessage("正在提交找回...");
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) makes AsyncTask deliver onCancelled instead of onPostExecute, so
				// modifyResult is never called for a run the user cancels.
				ModifyPasswordTask.this.cancel(true);
				ToastUtil.showToast(modifyPasswordFragment.getActivity(), "您取消了找回密码...");
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Codes: 1 for success or a blank body, the server's errcode when success is false, and -1
		// when any exception occurs.
		int resultCode = 1;//请求成功码
		String url = MBoxAppcontent.getInstance().getRootURL() + TASK_NAME;
		AndroidHttpClient client = AndroidHttpClient.newInstance("mbox");
		try {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// params must hold at least three strings in the order email, current password, new
			// password; with fewer, an exception is thrown inside the try and the result is -1.
			nvps.add(new BasicNameValuePair("email", params[0]));
			nvps.add(new BasicNameValuePair("password", params[1]));
			nvps.add(new BasicNameValuePair("newpwd", params[2]));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse response = client.execute(httpPost);
			String result = EntityUtils.toString(response.getEntity(), "utf-8");
			if (StringUtil.isNotBlank(result)) {
				JSONObject resultObj = new JSONObject(result);
				boolean isSuccess = resultObj.getBoolean("success");
				if (!isSuccess) {// 返回失败需要解析错误码
					resultCode = resultObj.getJSONObject("data").getInt(
							"errcode");
				} else {
					resultCode = 1;// 请求成功
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = -1;// 请求错误
		} finally {
			client.close();
		}
		return resultCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// 请求成功码 1
		if (result == 1) {
			ToastUtil.showToast(modifyPasswordFragment.getActivity(), "修改密码成功");
			modifyPasswordFragment.modifyResult(true, null);
		} else {
			// For example, a reply {"success":false,"data":{"errcode":3}} yields result 3, and
			// both the toast and the callback message read 修改密码失败，原因=3.
			ToastUtil.showToast(modifyPasswordFragment.getActivity(), "修改密码失败，原因="
					+ result);
			modifyPasswordFragment.modifyResult(false, "修改密码失败，原因=" + result);
		}
		super.onPostExecute(result);
	}
}
