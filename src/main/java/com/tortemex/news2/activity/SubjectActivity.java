package com.tortemex.news2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jaltavia.app.BaseFragmentActivity;
import com.tortemex.news2.R;

import java.util.ArrayList;

/**
 * Web-form screen: the page named by the "URL" extra runs in a WebView and switches the toolbar
 * through the "grounds" JavaScript object; toolbar type 4 shows the write form (text and images).
 * Sending hands the form's params to submitSubject, which passes them to the page; the page reports
 * the outcome through grounds.sendSuccessCallback / grounds.sendFailCallback.
 */
public class SubjectActivity extends BaseFragmentActivity {

	private static final int REQUEST_PICK_IMAGE = 1;

	protected Toolbar toolBar;
	protected ArrayList<WebView> webViews = new ArrayList<>();
	protected View cameraButton;
	protected TextView titleView;
	protected EditText contentEdit;
	protected ArrayList<String> imagePaths = new ArrayList<>();
	/** Images picked into the current form. */
	protected int uploadedCount;
	protected String typeId;
	protected String subjectId;
	protected String sourceId;
	protected String channelId;
	private View formLayout;
	private TextView imageCountView;
	private int currentWebIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		Intent intent = getIntent();
		typeId = extraOrEmpty(intent, "typeId");
		subjectId = extraOrEmpty(intent, "subjectId");
		sourceId = extraOrEmpty(intent, "sourceId");
		channelId = extraOrEmpty(intent, "channelId");
		initViews();
		onResetRequested();
		String url = intent.getStringExtra("URL");
		if (!TextUtils.isEmpty(url)) {
			webViews.get(getCurrentWebIndex()).loadUrl(url);
		}
	}

	private static String extraOrEmpty(Intent intent, String name) {
		String value = intent.getStringExtra(name);
		return value == null ? "" : value;
	}

	protected void initViews() {
		toolBar = (Toolbar) findViewById(R.id.subject_toolbar);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			toolBar.setTitle(title);
		}
		toolBar.setNavigationOnClickListener(v -> onBackPressed());
		formLayout = findViewById(R.id.subject_form);
		titleView = (TextView) findViewById(R.id.subject_form_title);
		contentEdit = (EditText) findViewById(R.id.subject_content);
		cameraButton = findViewById(R.id.subject_camera);
		imageCountView = (TextView) findViewById(R.id.subject_image_count);
		cameraButton.setOnClickListener(v -> {
			if (validateStep(2) && checkImageLimit()) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_PICK_IMAGE);
			}
		});
		findViewById(R.id.subject_submit).setOnClickListener(v -> {
			if (validateStep(1)) {
				submitSubject(collectParams());
			}
		});
		WebView webView = (WebView) findViewById(R.id.subject_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setupWebView(webView);
		webViews.add(webView);
	}

	/** Called once the views are set up: the form starts empty. */
	protected void onResetRequested() {
		reset();
	}

	protected void setupWebView(WebView webView) {
		webView.addJavascriptInterface(new SubjectInterface(), "grounds");
	}

	public int getCurrentWebIndex() {
		return currentWebIndex;
	}

	/** Type 4 shows the write form; the others show the page alone. */
	public void switchToolBar(int toolBarType) {
		formLayout.setVisibility(toolBarType == 4 ? View.VISIBLE : View.GONE);
		onToolBarChanged(toolBarType);
	}

	protected void onToolBarChanged(int toolBarType) {
		cameraButton.setVisibility(toolBarType == 4 ? View.VISIBLE : View.GONE);
		titleView.setText(getIntent().getStringExtra("title"));
		contentEdit.setHint(R.string.subject_content_hint);
	}

	protected Bundle collectParams() {
		Bundle params = new Bundle();
		params.putString("content", contentEdit.getText().toString());
		params.putStringArray("images", imagePaths.toArray(new String[0]));
		return params;
	}

	/** Step 1 is a send, step 2 adding an image: both need text or an image to go with. */
	protected boolean validateStep(int step) {
		if (step != 2 && contentEdit.getText().toString().trim().isEmpty() && imagePaths.isEmpty()) {
			showToast(R.string.subject_content_empty);
			return false;
		}
		return true;
	}

	protected boolean checkImageLimit() {
		return true;
	}

	/** Hands the params to the page; subclasses build the page's call. */
	public void submitSubject(Bundle sourceBundle) {
		imagePaths = new ArrayList<>();
		reset();
	}

	protected String joinImageUrls(String[] imageUrls) {
		return imageUrls == null ? "" : TextUtils.join(",", imageUrls);
	}

	/** Empties the form. */
	protected void reset() {
		uploadedCount = 0;
		contentEdit.setText("");
		imageCountView.setText(String.valueOf(imagePaths.size()));
	}

	protected void onSubmitStateChanged(boolean submitSuccess) {
		showToast(submitSuccess ? R.string.subject_submit_success : R.string.subject_submit_fail);
		if (submitSuccess) {
			switchToolBar(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			imagePaths.add(data.getData().toString());
			uploadedCount++;
			imageCountView.setText(String.valueOf(imagePaths.size()));
		}
	}

	/** The page's "grounds" object; it calls in off the UI thread. */
	public class SubjectInterface {

		@JavascriptInterface
		public void setToolBarType(final int toolBarType) {
			runOnUiThread(() -> switchToolBar(toolBarType));
		}

		@JavascriptInterface
		public void sendSuccessCallback() {
			runOnUiThread(() -> onSubmitStateChanged(true));
		}

		@JavascriptInterface
		public void sendFailCallback() {
			runOnUiThread(() -> onSubmitStateChanged(false));
		}
	}
}
