/*
 * Searches device storage on a background task for readable files whose names contain the query,
 * and lists them so one can be opened for editing or read-only viewing. A searchFilesAll task
 * walks directories through the recursive searchFile and stages matches in
 * getfilenames/getfilepaths. Its onPostExecute then copies them into filenames/filepaths, which
 * back the list adapter as parallel, index-aligned lists. Each new query or filter change (match
 * case mode, skipping the Android folder, last-modified range) empties all four lists and starts a
 * fresh task, which cancels the previous one. Opening a file records it through
 * addOpenedFileToHistory and then finishes the activity.
 */
package com.ObvoDor.apk.app.editor;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SearchFileActivity extends AppCompatActivity {
	/**
	 * Directory the walk starts from; doInBackground resets it on every run to the external
	 * storage path and may widen it to a parent directory.
	 */
	String root;
	int dev_code = 201533772;
	ArrayList<File> allfiles = new ArrayList<>();
	/**
	 * Staging list filled by searchFile on the background thread; only onPostExecute moves its
	 * contents into filenames, which is what the list shows.
	 */
	ArrayList<String> getfilenames = new ArrayList<>();
	SearchView searchView;
	/**
	 * Names shown in the list. Index i here pairs with index i in filepaths. The adapter is built
	 * on this same list object, so clearing it and calling notifyDataSetChanged empties the view.
	 */
	ArrayList<String> filenames = new ArrayList<>();
	ArrayList<String> filepaths = new ArrayList<>();
	ArrayList<String> getfilepaths = new ArrayList<>();
	/**
	 * Set to "4.2+" only when doInBackground widens the root to the parent of /storage/emulated;
	 * otherwise it keeps its last value.
	 */
	String fp;
	ListView results;
	ArrayAdapter<String> adapter;
	ProgressBar pbar;
	String fileDirectoryPath;
	String fileName;
	String searchquery;
	String filePath;
	CheckBox readonly;
	/**
	 * Row the context menu was opened on; onCreateContextMenu sets it together with filePath,
	 * fileDirectoryPath and fileName, which the menu actions read.
	 */
	int positMenu = 0;
	ImageView nores;
	TextView nores_info, datefr, dateto;
	/**
	 * When true, searchFile does not descend into /storage/emulated/0/Android.
	 */
	boolean noSysDir = false;
	/**
	 * When true, names are matched by a case-sensitive substring test; when false, both name and
	 * query are lowercased first. No pattern syntax is applied in either mode.
	 */
	boolean match_regex_p = false;
	/** The search started last; starting one cancels the one before, so only the latest shows. */
	searchFilesAll latestSearch;
	//Date last MODIFIED ADVANCED FILTERING

	long utimefrom = 0;
	/**
	 * Last-modified bounds in epoch milliseconds, used by searchFile inclusively; each bound
	 * applies only once its fromset or toset flag is true, so a zero value is never compared.
	 */
	long utimeto = 0;
	boolean fromset = false;
	boolean toset = false;
	Date fromD;
	Date dateTo;
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row position indexes filepaths and filenames together, which only works while
			// both lists stay aligned with the adapter's rows.
			File file = new File(filepaths.get(position));
			String realpath = filepaths.get(position);
			String name = filenames.get(position);
			// The file is read to the end and its lines are dropped; a read failure is only
			// printed, and the file is still opened below.
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line;

				while ((line = br.readLine()) != null) {
				}
			} catch (IOException e) {
				e.printStackTrace();

			}
			// The read-only checkbox picks the viewer. Either way the file goes into history
			// before the activity starts, and this activity finishes afterwards.
			if (readonly.isChecked()) {
				Intent intent = new Intent(getBaseContext(), ReadOnlyTxtActivity.class);
				intent.putExtra("filepath", realpath);
				addOpenedFileToHistory(name, realpath);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getBaseContext(), EditActivity.class);
				intent.putExtra("filepath", realpath);
				addOpenedFileToHistory(name, realpath);
				startActivity(intent);
			}
			SearchFileActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The night-mode flag is only logged here; the visible theme choice comes from
		// ThemeLoader, applied before setContentView inflates the layout.
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		Log.i("DarkMode", String.valueOf(sp.getBoolean("nightmode", false)));
		boolean nightmode = sp.getBoolean("nightmode", false);
		ThemeLoader t = new ThemeLoader(this);
		if (t.isAmoledmode()) {
			t.loadAMOLEDTheme(false);
		}
		setContentView(R.layout.activity_search_file);
		pbar = findViewById(R.id.load_progress);
		results = findViewById(R.id.results_s);
		readonly = findViewById(R.id.ischeck);
		Intent intent = getIntent();
		ActionBar actionBar = getSupportActionBar();
		this.setTitle(intent.getStringExtra("query"));
		// The adapter wraps filenames itself, so later changes to that list show after
		// notifyDataSetChanged without a new adapter.
		adapter = new MyCustomAdapter(this, R.layout.filerow, filenames);
		searchquery = intent.getStringExtra("query");
		nores = findViewById(R.id.icon_noresults);
		nores_info = findViewById(R.id.noresults);

		results.setAdapter(adapter);
		// The first search uses the query passed in the launching intent, which is also shown as
		// the title.
		new searchFilesAll().execute();


		actionBar.setDisplayHomeAsUpEnabled(true);
		results.setOnItemClickListener(onItemClickListener);
		registerForContextMenu(results);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_file, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search1);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		// The submit listener is attached only after this call, so prefilling the box with the
		// current query does not run onQueryTextSubmit.
		searchView.setQuery(searchquery, true);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


			@Override
			public boolean onQueryTextSubmit(String query) {

				// The query is read from the view rather than the callback argument. All four
				// lists are emptied first so the new task starts from nothing, and rows from the
				// old search are not shown meanwhile.
				searchquery = searchView.getQuery().toString();
				filepaths.clear();
				getfilepaths.clear();
				filenames.clear();
				getfilenames.clear();
				adapter.notifyDataSetChanged();
				SearchFileActivity.this.setTitle(searchquery);


				new searchFilesAll().execute();
				// Returning false leaves the SearchView's own submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});


		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case android.R.id.home:

				finish();
				break;
			// The filter sheet is built fresh each time; the switches are preset from noSysDir and
			// match_regex_p so they show the filters currently in force.
			case R.id.search_filters:
				BottomSheetDialog pw = new BottomSheetDialog(this);


				View dialog = getLayoutInflater().inflate(R.layout.search_options_sheet, null);
				pw.setContentView(dialog);
				Switch regex_pattern = dialog.findViewById(R.id.regex_pattern);
				Switch skipsysdir = dialog.findViewById(R.id.skip_sysdirectory);
				if (noSysDir) {
					skipsysdir.setChecked(noSysDir);
				}
				if (match_regex_p) {
					regex_pattern.setChecked(match_regex_p);
				}
				LinearLayout lmod = dialog.findViewById(R.id.lastmodified_search);


				regex_pattern.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Both branches differ only in the flag value: each empties the result
						// lists and starts a new search so the list matches the new match mode.
						if (regex_pattern.isChecked()) {
							match_regex_p = true;
							filepaths.clear();
							getfilepaths.clear();
							filenames.clear();
							getfilenames.clear();
							adapter.notifyDataSetChanged();

							new searchFilesAll().execute();

						} else {
							match_regex_p = false;
							filepaths.clear();
							getfilepaths.clear();
							filenames.clear();
							getfilenames.clear();
							adapter.notifyDataSetChanged();

							new searchFilesAll().execute();
						}
					}
				});
				skipsysdir.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Same pattern as the match switch: set the flag, empty all four lists,
						// search again.
						if (skipsysdir.isChecked()) {
							noSysDir = true;
							filepaths.clear();
							getfilepaths.clear();
							filenames.clear();
							getfilenames.clear();
							adapter.notifyDataSetChanged();

							new searchFilesAll().execute();

						} else {
							noSysDir = false;
							filepaths.clear();
							getfilepaths.clear();
							filenames.clear();
							getfilenames.clear();
							adapter.notifyDataSetChanged();

							new searchFilesAll().execute();
						}
					}
				});
				// Opens a second sheet for the last-modified range. datefr and dateto are kept as
				// fields so the picker callbacks can update the labels after a date is chosen.
				lmod.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BottomSheetDialog lmodpw = new BottomSheetDialog(SearchFileActivity.this);
						View dialog = getLayoutInflater().inflate(R.layout.last_modified_sheet, null);
						lmodpw.setContentView(dialog);
						LinearLayout datefrom = dialog.findViewById(R.id.last_modified_from);
						LinearLayout dateto = dialog.findViewById(R.id.last_modified_to);
						datefr = dialog.findViewById(R.id.date_from_txt);
						SearchFileActivity.this.dateto = dialog.findViewById(R.id.text_date_to);
						// A bound set earlier is shown again: German as day.month.year, English
						// and all other languages as month-day-year.
						if (fromset) {
							if (Locale.getDefault().getLanguage().equals("en")) {
								final SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
								datefr.setText(sdf1.format(utimefrom));
							} else if (Locale.getDefault().getLanguage().equals("de")) {
								final SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");
								datefr.setText(sdf1.format(utimefrom));
							} else {
								final SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
								datefr.setText(sdf1.format(utimefrom));
							}
						}
						if (toset) {
							if (Locale.getDefault().getLanguage().equals("en")) {
								final SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
								SearchFileActivity.this.dateto.setText(sdf1.format(utimeto));
							} else if (Locale.getDefault().getLanguage().equals("de")) {
								final SimpleDateFormat sdf1 = new SimpleDateFormat("dd.MM.yyyy");
								SearchFileActivity.this.dateto.setText(sdf1.format(utimeto));
							} else {
								final SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
								SearchFileActivity.this.dateto.setText(sdf1.format(utimeto));
							}
						}


						datefrom.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {


									@Override
									public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
										// Parsing always uses the fixed dd.MM.yyyy form built
										// below; only sdf, used for the label, follows the display
										// language.
										final SimpleDateFormat parserSDF = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
										SimpleDateFormat sdf1;
										if (Locale.getDefault().getLanguage().equals("en")) {
											sdf1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
										} else if (!Locale.getDefault().getLanguage().equals("de")) {

											sdf1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

										} else {

											sdf1 = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
										}
										SimpleDateFormat sdf = new SimpleDateFormat(sdf1.toPattern(), Locale.getDefault());
										// DatePicker months start at 0, so one is added. For
										// example month index 2 and day 5 give "03" and "05", and
										// the text becomes 05.03.<year> 00:00:00.
										String months = (month < 10) ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1);
										String daysofm = (dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);

										// The lower bound is the start of the chosen day, so files
										// changed any time that day still pass the >= test in
										// searchFile.
										String dateText = daysofm + "." + months + "." + String.valueOf(year) + " " + "00:00:00";


										try {
											fromD = parserSDF.parse(dateText);
											Log.i("DatePicker:", "Date set to " + sdf1.format(fromD) + " " + fromD.getTime());
											// Only after a successful parse are the bound, label
											// and fromset flag updated and a new search started; a
											// ParseException leaves the previous range unchanged.
											utimefrom = fromD.getTime();
											SearchFileActivity.this.datefr.setText(sdf.format(utimefrom));
											fromset = true;
											filepaths.clear();
											getfilepaths.clear();
											filenames.clear();
											getfilenames.clear();
											adapter.notifyDataSetChanged();


											new searchFilesAll().execute();
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								};


								// The picker opens on today's date, or on the stored lower bound
								// once one is set; each field is formatted separately and parsed
								// back to an int.
								Date today = new Date();
								SimpleDateFormat yearform = new SimpleDateFormat("yyyy");
								SimpleDateFormat monthform = new SimpleDateFormat("MM");
								SimpleDateFormat days = new SimpleDateFormat("dd");
								String day = days.format(today);
								String month = monthform.format(today);
								String yearf = yearform.format(today);
								if (fromset) {
									day = days.format(utimefrom);
									month = monthform.format(utimefrom);
									yearf = yearform.format(utimefrom);
								}

								int y = Integer.parseInt(yearf);
								int m = Integer.parseInt(month);
								int d = Integer.parseInt(day);

								// The "MM" pattern yields 1 to 12 while DatePickerDialog expects 0
								// to 11, hence m - 1.
								DatePickerDialog datepick = new DatePickerDialog(SearchFileActivity.this, ondate, y, m - 1, d);

								// With an upper bound set, the start date cannot be picked after
								// it, which keeps utimefrom <= utimeto.
								if (toset) {
									datepick.getDatePicker().setMaxDate(utimeto);
								}

								datepick.show();
							}
						});
						dateto.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {


									@Override
									public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
										final SimpleDateFormat parserSDF = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
										SimpleDateFormat sdf1;
										if (Locale.getDefault().getLanguage().equals("en")) {
											sdf1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
										} else if (!Locale.getDefault().getLanguage().equals("de")) {

											sdf1 = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

										} else {

											sdf1 = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
										}
										SimpleDateFormat sdf = new SimpleDateFormat(sdf1.toPattern(), Locale.getDefault());
										String months = (month < 10) ? "0" + String.valueOf(month + 1) : String.valueOf(month + 1);
										String daysofm = (dayOfMonth < 10) ? "0" + String.valueOf(dayOfMonth) : String.valueOf(dayOfMonth);

										// The upper bound is the last second of the chosen day, so
										// everything modified that day passes the <= test in
										// searchFile.
										String dateText = daysofm + "." + months + "." + String.valueOf(year) + " " + "23:59:59";

										try {
											dateTo = parserSDF.parse(dateText);
											Log.i("DatePicker:", "Date set to " + sdf1.format(dateTo) + " " + dateTo.getTime());
											utimeto = dateTo.getTime();
											SearchFileActivity.this.dateto.setText(sdf.format(utimeto));
											toset = true;
											filepaths.clear();
											getfilepaths.clear();
											filenames.clear();
											getfilenames.clear();
											adapter.notifyDataSetChanged();


											new searchFilesAll().execute();
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								};


								Date today = new Date();
								SimpleDateFormat yearform = new SimpleDateFormat("yyyy");
								SimpleDateFormat monthform = new SimpleDateFormat("MM");
								SimpleDateFormat days = new SimpleDateFormat("dd");
								String day = days.format(today);
								String month = monthform.format(today);
								String yearf = yearform.format(today);
								// The picker opens on the stored upper bound when there is one,
								// otherwise on today.
								if (toset) {
									day = days.format(utimeto);
									month = monthform.format(utimeto);
									yearf = yearform.format(utimeto);
								}

								int y = Integer.parseInt(yearf);
								int m = Integer.parseInt(month);
								int d = Integer.parseInt(day);

								DatePickerDialog datepick = new DatePickerDialog(SearchFileActivity.this, ondate, y, m - 1, d);

								// With a lower bound set, the end date cannot be picked before it.
								if (fromset) {
									datepick.getDatePicker().setMinDate(utimefrom);
								}

								datepick.show();
							}
						});
						lmodpw.show();
					}
				});
				pw.show();


		}
		// Reached after both the home case and the filter case, since neither returns on its own.
		return super.onOptionsItemSelected(item);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
	                                ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The clicked row is saved here because onContextItemSelected is not passed the row
		// position; the path, its parent folder and the name are all taken from that row.
		positMenu = info.position;
		File f = new File(filepaths.get(positMenu));
		filePath = f.toString();
		File n = new File(filenames.get(positMenu));
		fileDirectoryPath = f.getParentFile().toString();

		fileName = n.toString();

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search_options, menu);
		// Devices without an NFC adapter do not get the Android Beam share item.
		if (NfcAdapter.getDefaultAdapter(this) == null) {
			MenuItem mShareMenuItem = menu.findItem(R.id.share_nfcAndroidBeam);
			mShareMenuItem.setVisible(false);
		}
	}

	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.sharenoopen:
				// Shares the file's text without opening it: each line is appended with a trailing
				// newline. On a read error the text read so far, possibly empty, is still shared.
				File file = new File(filePath);
				StringBuilder text = new StringBuilder();

				try (BufferedReader br = new BufferedReader(new FileReader(file))) {
					String line;

					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
				} catch (IOException e) {
					e.printStackTrace();

				}

				String fc = text.toString();
				Intent sh = new Intent(Intent.ACTION_SEND);
				sh.setType("text/plain");
				sh.putExtra(Intent.EXTRA_TEXT, fc);
				startActivity(Intent.createChooser(sh, getString(R.string.share_via)));
				return true;
			case R.id.del:


				AlertDialog.Builder builder = new AlertDialog.Builder(SearchFileActivity.this);
				builder.setTitle(getString(R.string.del));
				builder.setMessage(getString(R.string.del_msg) + "\n" + filePath + "\n" + getString(R.string.warning_del));

				// The file is deleted only if the user confirms; "No" just closes the dialog.
				builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {



						File todel = new File(filePath);
						todel.delete();
					}
				});
				builder.setNegativeButton(getString(R.string.no), null);

				builder.show();

				return true;

			case R.id.OpenRO:
				File f1 = new File(filePath);
				String s1 = filePath;

				try (BufferedReader br = new BufferedReader(new FileReader(f1))) {
					String line;

					while ((line = br.readLine()) != null) {
					}
				} catch (IOException e) {
					e.printStackTrace();

				}


				// Opens the saved path read-only; the history entry uses the name and path stored
				// by onCreateContextMenu.
				Intent intent1 = new Intent(this, ReadOnlyTxtActivity.class);
				intent1.putExtra("filepath", s1);
				startActivity(intent1);


				addOpenedFileToHistory(fileName, filePath);
				finish();
				return true;
			case R.id.Open:

				File f = new File(filePath);
				String s = filePath;

				try (BufferedReader br = new BufferedReader(new FileReader(f))) {
					String line;

					while ((line = br.readLine()) != null) {
					}
				} catch (IOException e) {
					e.printStackTrace();

				}

				// Same as the read-only case but opens the editor, and the file goes into history
				// after the start call.
				Intent intent = new Intent(SearchFileActivity.this, EditActivity.class);
				intent.putExtra("filepath", s);
				startActivity(intent);
				addOpenedFileToHistory(fileName, filePath);
				finish();

				return true;
			case R.id.sendmsg:
				File f2 = new File(filePath);
				Intent i = new Intent(this, SendTextAsMailActivity.class);
				// The file path string, not its contents, is passed as the "messageM" extra.
				i.putExtra("messageM", f2.toString());
				startActivity(i);
				return true;

			case R.id.Properties:

				// Builds a property sheet from the file's size, last-modified time, path and name,
				// with the date formatted by the same language rule as the range labels.
				File fi = new File(filePath);
				final long flength = fi.length();
				Date lastm = new Date(fi.lastModified());
				SimpleDateFormat sdf;
				String lastM = lastm.toString();
				final boolean isStextfile = filePath.toString().endsWith(".txt");
				float flen = flength;
				if (Locale.getDefault().getLanguage().equals("en")) {
					sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
					lastM = sdf.format(lastm);
				} else if (Locale.getDefault().getLanguage().equals("de")) {
					sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
					lastM = sdf.format(lastm);
				} else {
					sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
					lastM = sdf.format(lastm);
				}
				StringBuilder line1 = new StringBuilder();
				String unit = "B";
				// Sizes up to 1024 bytes stay in B. For example 1536 bytes becomes 1.5 KB, and
				// 3,145,728 bytes becomes 3 MB; the formatter then keeps at most two decimals.
				if (flength > 1024) {
					if (flength > 1024 * 1024) {

						flen = flen / (1024.0f * 1024.0f);
						unit = "MB";

					} else {

						flen = flen / 1024.0f;
						unit = "KB";
					}


				}
				NumberFormat defaultFormat = NumberFormat.getNumberInstance();

				defaultFormat.setMinimumFractionDigits(0);
				defaultFormat.setMaximumFractionDigits(2);

				String size = defaultFormat.format(flen);

				BottomSheetDialog bs = new BottomSheetDialog(this);

				View dialog = getLayoutInflater().inflate(R.layout.property_sheet, null);
				bs.setContentView(dialog);
				TextView filename = dialog.findViewById(R.id.filename_view);
				TextView lastmod = dialog.findViewById(R.id.lastmodified_view);
				TextView fpath = dialog.findViewById(R.id.filepath_view);
				TextView filesize = dialog.findViewById(R.id.sizeinfo);
				ImageView filtype = dialog.findViewById(R.id.filetype_sym);

				line1.append(size).append(" ").append(unit);
				filesize.setText(line1);
				lastmod.setText(lastM);
				fpath.setText(fi.getPath());
				filename.setText(fi.getName());

				// Files ending in .txt get the text-file icon; anything else gets the generic file
				// icon.
				if (fi.toString().endsWith(".txt")) {
					filtype.setImageResource(R.drawable.ic_text_file);
				} else {
					filtype.setImageResource(R.drawable.ic_file_v);
				}
				bs.setCancelable(true);
				bs.show();

				return true;


			default:
				return super.onContextItemSelected(item);
		}
	}

	public void searchFile(File file) {

		Log.v("SearchFiles", "Current directory: " + file.toString());

		// listFiles returns null for unreadable folders or on I/O errors; the loop condition
		// checks for null so such a folder simply adds nothing.
		File[] children = file.listFiles();
		String[] imgmime = {".jpg", ".jpeg", ".jpe", ".jfif", ".png", ".gif", ".tiff", ".psd", ".raw", ".tga"},
				videomime = {".3gp", ".avi", ".avchd", ".divx", ".flv", ".h264", ".mkv", ".mov", ".mpg", ".mpeg", ".mp4", ".wmv", ".xvid"},
				audiomime = {".aac", ".mp3", ".m4a", ".ogg", ".wav", ".wma"};
		for (int i = 0; children != null && i < children.length; i++) {
			File child = children[i];
			// image, video and audio files are left out of the results
			boolean mimecheck = false;


			// Readable directories are searched recursively, depth first. The two legacy storage
			// paths are always skipped, and the Android folder only when noSysDir is set.
			if ((child.isDirectory() && child.canRead())) {


				if (child.toString().equals("/storage/emulated/legacy")) {
					Log.i("FileSearch:", "folder skipped");
				} else if (child.toString().equals("/storage/sdcard0")) {
					Log.i("FileSearch:", "folder skipped");
				} else if (noSysDir && child.toString().equals("/storage/emulated/0/Android")) {
					Log.i("FileSearch:", "folder skipped");
				} else {
					searchFile(child);
				}
			} else if (match_regex_p && child.isFile() && child.canRead() && child.getName().contains(searchquery)) {
				// A name match is dropped if its lowercased name ends in any listed image, video
				// or audio extension; mimecheck records that.
				for (int imgcheck = 0; imgcheck < imgmime.length; imgcheck++) {
					if (child.toString().toLowerCase().endsWith(imgmime[imgcheck])) {
						mimecheck = true;
					}
				}
				for (int vidcheck = 0; vidcheck < videomime.length; vidcheck++) {
					if (child.getName().toLowerCase().toString().endsWith(videomime[vidcheck])) {
						mimecheck = true;

					}
				}
				for (int audcheck = 0; audcheck < audiomime.length; audcheck++) {
					if (child.getName().toLowerCase().toString().endsWith(audiomime[audcheck])) {
						mimecheck = true;
					}
				}
				if (!mimecheck) {
					// Four cases cover which range bounds are set: both, only the upper, only the
					// lower, or none. With none set, every non-media match is kept. Bounds are
					// inclusive.
					if (toset && fromset) {
						if (child.lastModified() >= utimefrom && child.lastModified() <= utimeto) {

							allfiles.add(child);

							getfilenames.add(child.getName().toString());
							getfilepaths.add(child.toString());
						}
					} else if (toset && !fromset) {
						if (child.lastModified() <= utimeto) {

							allfiles.add(child);

							getfilenames.add(child.getName().toString());
							getfilepaths.add(child.toString());
						}
					} else if (!toset && fromset) {
						if (child.lastModified() >= utimefrom) {

							allfiles.add(child);


							getfilenames.add(child.getName().toString());
							getfilepaths.add(child.toString());
						}

					} else {

						allfiles.add(child);


						getfilenames.add(child.getName().toString());
						getfilepaths.add(child.toString());
					}

				}

			} else if (!match_regex_p && child.isFile() && child.canRead() && child.getName().toLowerCase().contains(searchquery.toLowerCase())) {
				// Case-insensitive branch: both name and query are lowercased, so "Notes" matches
				// "notes". The media and date rules are the same as in the case-sensitive branch
				// above.
				for (int imgcheck = 0; imgcheck < imgmime.length; imgcheck++) {
					if (child.toString().toLowerCase().endsWith(imgmime[imgcheck])) {
						mimecheck = true;
					}
				}
				for (int vidcheck = 0; vidcheck < videomime.length; vidcheck++) {
					if (child.getName().toLowerCase().toString().endsWith(videomime[vidcheck])) {
						mimecheck = true;

					}
				}
				for (int audcheck = 0; audcheck < audiomime.length; audcheck++) {
					if (child.getName().toLowerCase().toString().endsWith(audiomime[audcheck])) {
						mimecheck = true;
					}
				}
				if (!mimecheck) {
					if (toset && fromset) {
						if (child.lastModified() >= utimefrom && child.lastModified() <= utimeto) {

							allfiles.add(child);

							getfilenames.add(child.getName().toString());
							getfilepaths.add(child.toString());
						}
					} else if (toset && !fromset) {
						if (child.lastModified() <= utimeto) {

							allfiles.add(child);

							getfilenames.add(child.getName().toString());
							getfilepaths.add(child.toString());
						}
					} else if (!toset && fromset) {
						if (child.lastModified() >= utimefrom) {

							allfiles.add(child);


							getfilenames.add(child.getName().toString());
							getfilepaths.add(child.toString());
						}

					} else {

						allfiles.add(child);


						getfilenames.add(child.getName().toString());
						getfilepaths.add(child.toString());
					}
				}

			}


		}

	}

	/**
	 * Recent history lives in "recently-used" as paths under keys "1".."50" and names under
	 * "name1".."name50", oldest first. A path already present is dropped from its old slot and
	 * appended, so it becomes the newest. The file is also made the one, newest row for its path in
	 * table "entry", which RecentUsedActivity lists.
	 */
	public void addOpenedFileToHistory(String name, String realpath) {
		// Slots 1..50 are read in order, so itemL keeps the oldest-first order, and empty slots
		// are skipped. The new entry always goes at the end.
		ArrayList<String> itemL = new ArrayList<String>();
		ArrayList<String> itemLnames = new ArrayList<String>();
		SharedPreferences app = getSharedPreferences("recently-used", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = app.edit();
		int i = 1;
		int d = 1;
		for (int ia = 1; ia <= 50; ia++) {
			String storedPath = app.getString(String.valueOf(ia), "");
			String storedName = app.getString("name" + String.valueOf(ia), "");

			if (storedPath.length() != 0) {


				// A stored copy of this path is left out of the rebuilt list. clear() makes sure
				// the old, now surplus last slot is also removed, since on apply Android clears
				// first and then writes the puts, whichever order they were called in.
				if (storedPath.equals(realpath)) {


					Log.v("RecentHistory", realpath + " exists already ad index " + ia);
					editor.clear();


				} else {

					itemL.add(storedPath);
					itemLnames.add(storedName);
				}
			}
		}
		itemL.add(realpath);
		itemLnames.add(name);

		// 50 stored entries plus the new one gives 51, so the oldest, at index 0, is dropped. If
		// the path was a duplicate, only 49 stay stored and nothing is dropped.
		if (itemL.size() > 50) {
			itemL.remove(0);
			editor.clear();
		}
		if (itemLnames.size() > 50) {
			itemLnames.remove(0);
			editor.clear();
		}
		// i and d advance together from 1. In the path put, the key uses i before the increment
		// and get(i - 2) then reads the same index, so slot k gets entry k-1 for both name and
		// path.
		while (itemL.size() >= i) {
			Log.d("Count", String.valueOf(i - 1));
			Log.i("content", itemL.get(i - 1));


			editor.putString("name" + String.valueOf(d++), itemLnames.get(i - 1));
			editor.putString(String.valueOf(i++), itemL.get(i - 2));
		}

		editor.apply();

		RecentUsedDbHelper.record(getBaseContext(), name, realpath);
	}

	/**
	 * Rows use the recentrow layout rather than the layout passed in. Title and path are read
	 * straight from filenames and filepaths by position.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context c, int layout, List<String> items) {
			super(c, layout, items);

		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View convertView1 = convertView;
			if (convertView1 == null) {
				// A recycled row view is reused; a new one is inflated only when none is given.
				convertView1 = getLayoutInflater().inflate(R.layout.recentrow, parent, false);

			}
			TextView title = convertView1.findViewById(R.id.rowtext);
			TextView path = convertView1.findViewById(R.id.recenturi);
			title.setText(filenames.get(position));
			path.setText(filepaths.get(position));
			notifyDataSetChanged();
			ImageView icon = convertView1.findViewById(R.id.iconData);

			// The text-file icon is set whenever the list has any entries, whatever the file type.
			if (filenames.size() > 0) {
				icon.setImageResource(R.drawable.ic_text_file);

			}
			return convertView1;
		}
	}

	/**
	 * Walks storage in doInBackground on a worker thread. onPreExecute and onPostExecute run on
	 * the UI thread, where the progress bar, the no-results views and the shown lists are updated.
	 */
	public class searchFilesAll extends AsyncTask<String, File, String> {

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = new File(filenames.get(position));

				String name = filenames.get(position);
				String realpath = filepaths.get(position);

				try {
					BufferedReader br = new BufferedReader(new FileReader(file));
					String line;

					while ((line = br.readLine()) != null) {

					}
				} catch (IOException e) {
					e.printStackTrace();

				}

				if (readonly.isChecked()) {
					Intent intent = new Intent(getBaseContext(), ReadOnlyTxtActivity.class);
					intent.putExtra("filepath", name);
					addOpenedFileToHistory(realpath, name);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getBaseContext(), EditActivity.class);
					intent.putExtra("filepath", name);
					addOpenedFileToHistory(realpath, name);
					startActivity(intent);
				}
				SearchFileActivity.this.finish();
			}
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("Filesearch:", "start");
			// Cancelling the earlier task keeps its onPostExecute from running, so its staged
			// results are never copied into the shown lists.
			if (latestSearch != null) {
				latestSearch.cancel(false);
			}
			latestSearch = this;
			pbar.setVisibility(View.VISIBLE);
			nores.setVisibility(View.GONE);
			nores_info.setVisibility(View.GONE);


		}

		@Override
		protected void onPostExecute(String aVoid) {
			super.onPostExecute(aVoid);
			Log.d("Filesearch:", "done");
			// Staged matches are appended to the shown lists, which the starting handler emptied.
			// An empty result shows the no-results icon and text instead.
			filenames.addAll(getfilenames);
			filepaths.addAll(getfilepaths);

			pbar.setVisibility(View.GONE);
			if (filenames.size() == 0) {
				nores.setVisibility(View.VISIBLE);
				nores_info.setVisibility(View.VISIBLE);

			} else {
				nores.setVisibility(View.GONE);
				nores_info.setVisibility(View.GONE);
			}

			adapter.notifyDataSetChanged();

		}

		@Override
		protected String doInBackground(String... strings) {
			// Searches run one after another; what an earlier one staged after the lists were
			// emptied is dropped here.
			getfilenames.clear();
			getfilepaths.clear();
			// The walk starts at the external storage directory by default; its parent is then
			// checked to see whether a wider root is worth searching.
			root = Environment.getExternalStorageDirectory().getPath();
			File check = new File(Environment.getExternalStorageDirectory().getParent());
			// When the parent is /storage/emulated, the root becomes its parent, but only if that
			// parent holds more than two readable, non-hidden directories.
			if (check.toString().equals("/storage/emulated")) {
				File parentD = new File(check.getParent());
				int fdir = 0;
				File[] n = parentD.listFiles();
				for (int i = 0; i < n.length; i++) {
					File f = n[i];
					if (!f.isHidden() && f.canRead() && f.isDirectory()) {
						fdir++;
					}
				}

				Log.d("FileManager:", parentD.listFiles().length + " folders and files totally and " + fdir + " readable folder and files");
				if (fdir > 2) {
					root = parentD.toString();
					fp = "4.2+";
				}
			} else {
				int fdir = 0;
				File[] n = check.listFiles();
				for (int i = 0; i < n.length; i++) {
					File f = n[i];
					if (!f.isHidden() && f.canRead() && f.isDirectory()) {
						fdir++;
					}
				}

				Log.d("FileManager:", check.listFiles().length + " folders and files totally and " + fdir + " readable folder and files");
				// In the other layout, the parent becomes the root whenever it has more than one
				// entry; unlike the count above, this test counts all entries, hidden or not.
				if (check.listFiles().length > 1) {
					root = check.toString();

				}
			}
			File files = new File(root);
			// searchFile fills the staging lists; the task itself returns null and the results
			// reach the UI through those lists in onPostExecute.
			searchFile(files);

			// From API 23 the whole /storage tree is also walked, unless it was the root.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !root.equals("/storage"))
				searchFile(new File("/storage"));


			Log.v("SearchFiles", "Current directory: " + files.toString());

			return null;

		}

	}


}
