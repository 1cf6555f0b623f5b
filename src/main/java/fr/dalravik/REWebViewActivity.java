/*
 * Shows the HTML in the static strHTML as the whole content of a WebView; strHTML must be set
 * before onCreate runs.
 */
package fr.dalravik;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class REWebViewActivity extends Activity
{
	public static String strHTML;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		WebView webView = new WebView( this );
		setContentView( webView );
		webView.loadDataWithBaseURL( null, strHTML, "text/html", "UTF-8", null );
	}
}
