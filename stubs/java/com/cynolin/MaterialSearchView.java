// Stand-in for the MaterialSearchView library (a search bar over the toolbar), which cannot be had
// here. A FrameLayout holding one text field (an AutoCompleteTextView that offers the
// suggestions); it stays hidden until showSearch. Typing calls onQueryTextChange, the keyboard's
// search action calls onQueryTextSubmit (and closes the bar when that returns false), and
// showSearch/closeSearch call onSearchViewShown/onSearchViewClosed.
package com.cynolin;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
	private AutoCompleteTextView searchText;
	private OnQueryTextListener onQueryTextListener;
	private SearchViewListener searchViewListener;

	public interface OnQueryTextListener {
		boolean onQueryTextSubmit(String query);

		boolean onQueryTextChange(String newText);
	}

	public interface SearchViewListener {
		void onSearchViewShown();

		void onSearchViewClosed();
	}

	public MaterialSearchView(Context context) {
		this(context, null);
	}

	public MaterialSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		searchText = new AutoCompleteTextView(context);
		searchText.setSingleLine(true);
		searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (onQueryTextListener != null)
					onQueryTextListener.onQueryTextChange(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (onQueryTextListener == null
						|| !onQueryTextListener.onQueryTextSubmit(v.getText().toString()))
					closeSearch();
				return true;
			}
		});
		setVisibility(GONE);
	}

	/** The stand-in has no voice button, so there is nothing to switch. */
	public void setVoiceSearch(boolean voiceSearch) {
	}

	public void setCursorDrawable(int drawable) {
		// TextView takes a cursor drawable from API 29 on; before that the default cursor stays.
		if (Build.VERSION.SDK_INT >= 29)
			searchText.setTextCursorDrawable(drawable);
	}

	public void setEllipsize(boolean ellipsize) {
		searchText.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
	}

	public void setSuggestions(String[] suggestions) {
		searchText.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_dropdown_item_1line, suggestions));
	}

	public void setOnQueryTextListener(OnQueryTextListener listener) {
		onQueryTextListener = listener;
	}

	public void setOnSearchViewListener(SearchViewListener listener) {
		searchViewListener = listener;
	}

	public void showSearch() {
		setVisibility(VISIBLE);
		searchText.requestFocus();
		if (searchViewListener != null)
			searchViewListener.onSearchViewShown();
	}

	public void closeSearch() {
		setVisibility(GONE);
		if (searchViewListener != null)
			searchViewListener.onSearchViewClosed();
	}
}
