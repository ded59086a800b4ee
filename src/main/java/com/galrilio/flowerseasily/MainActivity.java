/*
 * Hosts the slide-out drawer shell: a MainLayout holding a menu list and a fragment container,
 * plus an exit dialog. onCreate inflates the layout, starts ad SDK initialization, creates an
 * app-open ad manager and calls init. init sets fonts, wires the drawer list and menu button, and
 * adds Home only when the container is empty. Drawer taps are routed by the title text at the
 * tapped position: screen titles swap the fragment and update the header, while share, rate and
 * exit open other UI. Every tap ends by toggling the drawer.
 */
package com.galrilio.flowerseasily;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.galrilio.flowerseasily.utilities.ConnectivityReceiver;
import com.galrilio.flowerseasily.utilities.DrawerAdapter;
import com.galrilio.flowerseasily.utilities.MyApplication;
import com.startapp.sdk.ads.banner.Mrec;

	public class MainActivity extends FragmentActivity {

		MainLayout mLayout;
		ImageView btn_menu;
		TextView txt_menu_tittle,txt_title;
		Typeface typeface,tf_georgia;
		ListView list_menu;
		/**
		 * Holds the latest dialog built by showNetworkError.
		 */
		static AlertDialog d;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The cast requires the root of activity_main to be a MainLayout; any other root
			// throws ClassCastException.
			mLayout = (MainLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
			setContentView(mLayout);

			// The listener is empty, so nothing waits for initialization and its status is
			// ignored.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});

			new AppOpenManager(MyApplication.getInstance(), getString(R.string.open_id));

			init();

		}

		public void init(){

			btn_menu = findViewById(R.id.btn_menu);
			txt_title = findViewById(R.id.txt_title);
			txt_menu_tittle= findViewById(R.id.txt_menu_tittle);
			list_menu = findViewById(R.id.list_menu);

			// Both fonts load from assets each time init runs; a missing file throws at runtime.
			typeface = Typeface.createFromAsset(getAssets(), "font/PatuaOne-Regular.otf");
			tf_georgia = Typeface.createFromAsset(getAssets(), "font/Georgia.ttf");

			txt_title.setTypeface(tf_georgia);
			txt_menu_tittle.setTypeface(typeface);

			DrawerAdapter adp = new DrawerAdapter(MainActivity.this);
			list_menu.setAdapter(adp);
			list_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					onMenuItemClick(parent, view, position, id);
				}
			});

			btn_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleMenu(v);

				}
			});

			FragmentManager fragmentManager = getSupportFragmentManager();
			// Skips adding Home when the FragmentManager already holds a fragment there, e.g. one
			// restored after recreation or a second init call.
			if (fragmentManager.findFragmentById(R.id.activity_main_fragment) == null) {
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.activity_main_fragment, new Home());
				fragmentTransaction.commit();
			}
		}

		private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {

			// position indexes the static title array directly, so the array and the adapter rows
			// must stay in the same order.
			String title = DrawerAdapter.arr[position];

			// Tapping the entry already shown in the header only closes the drawer, with no
			// transaction.
			if (title.compareTo(txt_title.getText().toString()) == 0) {
				mLayout.toggleMenu();
				return;
			}

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Stays null for share, rate and exit, so those branches leave the current fragment in
			// place and the begun transaction is never committed.
			Fragment newFragment = null;

			if (title.compareTo("Home") == 0)
				newFragment = new Home();
			else if (title.compareTo("Favorites") == 0)
				newFragment = new FavoritesActivity();
			else if (title.compareTo("My Work") == 0)
				newFragment = new MyWork();
			else if (title.compareTo("About Us") == 0)
				newFragment = new AboutUs();
			else if (title.compareTo("Privacy Policy") == 0)
				newFragment = new PrivacyPolicy();
			else if (title.compareTo("Share App") == 0) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getPackageName());
				MainActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share link!"));
			} else if (title.compareTo("Rate app") == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Please Rate Us");
				builder.setMessage("Thanks for using the application. If you like How To Draw Tattoos please rate us! Your feedback is important for us!");
				builder.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String appPackageName = MainActivity.this.getPackageName();
						final String URL_Prefix_Google_Play = "https://play.google.com/store/apps/details?id=";
						Intent i=  new Intent("android.intent.action.VIEW");
						i.setData(Uri.parse(URL_Prefix_Google_Play+appPackageName));
						startActivity(i);
					}
				});
				builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();

			} else if (title.compareTo("EXIT APP") == 0) {
				exitDialog();
			}

			if (newFragment != null) {
				// No addToBackStack call, so back never returns to the previous screen;
				// onBackPressed decides what back does.
				fragmentTransaction.replace(R.id.activity_main_fragment, newFragment);
				fragmentTransaction.commit();

				// Home shows the app title resource; every other screen shows its drawer text.
				if(title == "Home")
					txt_title.setText(getResources().getString(R.string.title));
				else
					txt_title.setText(title);

			}

			// Reached for share, rate and exit too, so the drawer closes behind any dialog or
			// chooser they open.
			mLayout.toggleMenu();
		}

		public void toggleMenu(View v) {
			mLayout.toggleMenu();
		}

		private void checkConnection() {

			boolean isConnected =  ConnectivityReceiver.isConnected();
			if(isConnected){

				// Re-running init rebinds the listeners, and the fragment check keeps Home from
				// being added twice.
				init();

			}else{

				showNetworkError(MainActivity.this);

			}

		}

		static void showNetworkError(Context context) {

			// Not cancelable, so back and outside taps leave it showing; only code can dismiss it
			// through d.
			d = new AlertDialog.Builder(context)
					.setTitle("No Internet Connection")
					.setMessage("Please turn on Wi-Fi or Mobile data")
					.setCancelable(false)
					.create();

			d.show();
		}

		@Override
		public void onBackPressed() {
			// isMenuShown is true only when fully SHOWN, so while the drawer is sliding back opens
			// the exit dialog instead of toggling.
			if (mLayout.isMenuShown()) {

				mLayout.toggleMenu();
			} else {
				exitDialog();
			}
		}

		private void exitDialog() {
			// Built fresh on every call, so ad views added below never accumulate across openings.
			final Dialog dialog = new Dialog(MainActivity.this, R.style.FullScreenDialogStyle);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_exit);
			dialog.setCancelable(true);
			AppCompatButton give = dialog.findViewById(R.id.give);
			AppCompatButton exit = dialog.findViewById(R.id.exit);


			give.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String URL_Prefix_Google_Play = "https://play.google.com/store/apps/details?id=";
					Intent i=  new Intent("android.intent.action.VIEW");
					i.setData(Uri.parse(URL_Prefix_Google_Play+MainActivity.this.getPackageName()));
					startActivity(i);
				}
			});

			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// finishAffinity closes this activity and every activity below it in the task
					// that shares its affinity.
					finishAffinity();
				}
			});

			// LOADED_NATIVE chooses which one of three native containers in dialog_exit becomes
			// visible. The first two stay empty when their helper has no cached ad, while the
			// third always gets a new Mrec view.
			if (AdsUtils.LOADED_NATIVE.equals("ADMOB")) {
				TemplateView templateView = dialog.findViewById(R.id.admobNative);
				templateView.setVisibility(View.VISIBLE);
				if (AdmobHelpers.getNativeAd() != null)
					templateView.setNativeAd(AdmobHelpers.getNativeAd());
			}

			if (AdsUtils.LOADED_NATIVE.equals("FAN")) {
				NativeAdLayout fanNativeAdView = dialog.findViewById(R.id.facebookNative);
				fanNativeAdView.setVisibility(View.VISIBLE);
				if (FanHelpers.getNativeAd() != null) {
					fanNativeAdView.addView(NativeAdView.render(this, FanHelpers.getNativeAd()));
				}
			}

			if (AdsUtils.LOADED_NATIVE.equals("STARTAPP")) {
				FrameLayout nativeAdView = dialog.findViewById(R.id.startappNative);
				nativeAdView.setVisibility(View.VISIBLE);

				nativeAdView.addView(new Mrec(this));
			}

			dialog.show();
		}
	}
