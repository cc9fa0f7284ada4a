/*
 * Builds the main screen from a category JSON that comes from the launching intent or, failing
 * that, from the "list" preferences. The "Main" array is split into video, image and text lists,
 * which appear with a library page in a four-page ViewPager kept in step with a bottom navigation
 * bar. Queries from the toolbar search view go out through Volley. A reply holding "records" is
 * saved to the "search" preferences before MainSearchVideo opens. onCreate must run first, because
 * it sets up the preferences, loading dialog and views that search and navigation use.
 */
package prirerel.videostatus.dpstatus

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.leo.simplearcloader.ArcConfiguration
import com.leo.simplearcloader.SimpleArcDialog
import com.leo.simplearcloader.SimpleArcLoader
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import gcm.RegistrationIntentService
import org.a.a.a_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

class MainActivity : AppCompatActivity() {
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private val playServicesRequestCode = 9000
    private lateinit var fragments: ArrayList<Fragment>
    private lateinit var pagerAdapter: TabPagerAdapter
    /**
     * Set in onCreate to the "Main" array of CategoryJson, or to an empty array when that key is
     * missing or not an array.
     */
    lateinit var mainCategories:JSONArray
    /**
     * Preferences file "list", which keeps the last category JSON received so later launches
     * without the extra can reuse it.
     */
    lateinit var categorylist: SharedPreferences
    /**
     * Preferences file "search", through which search() passes the raw "records" array as a string
     * under the key "search".
     */
    lateinit var searchdata:SharedPreferences
    lateinit var CategoryJson: JSONObject

    /**
     * Shared loading dialog: search() shows it, and every response, error and exception path
     * dismisses it.
     */
    lateinit var mDialog: SimpleArcDialog
    lateinit var configuration: ArcConfiguration
    /**
     * Replaced on each showUpdateDialog call; the cancel button dismisses whichever dialog is
     * current.
     */
    lateinit var dailog: DialogPlus
    /**
     * These views are looked up on first use, so nothing may touch them before setContentView in
     * onCreate; the !! throws if an id is absent from the layout.
     */
    private val bnve by lazy { findViewById<BottomNavigationView>(R.id.bnve)!! }
    private val content by lazy { findViewById<ViewPager>(R.id.content)!! }
    private val search_view by lazy { findViewById<MaterialSearchView>(R.id.search_view)!! }
    private val toolbarmain by lazy { findViewById<Toolbar>(R.id.toolbarmain)!! }


    /**
     * Keeps the bar and the pager in step in both directions: videos 0, images 1, text 2, library
     * 3. This must match the order in which onCreate adds fragments, so changing one means
     * changing the other.
     */
    private fun setupNavigation() {
        bnve.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.images_cat -> content.setCurrentItem(1, false)
                    R.id.laibrery_main -> content.setCurrentItem(3, false)
                    R.id.text_cat -> content.setCurrentItem(2, false)
                    R.id.videos_cat -> content.setCurrentItem(0, false)

                }
                // Returning true lets the tapped item show as selected, even for an id the when
                // does not match.
                return true
            }


        })

        content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {

                // setSelectedItemId runs the navigation listener above, which calls setCurrentItem
                // with the page already shown; ViewPager ignores that, so the two listeners do not
                // loop.
                if (position==0){
                    bnve.setSelectedItemId(R.id.videos_cat)
                }
                if (position==1){
                    bnve.setSelectedItemId(R.id.images_cat)
                }
                if (position==2){
                    bnve.setSelectedItemId(R.id.text_cat)
                }
                if (position==3){
                    bnve.setSelectedItemId(R.id.laibrery_main)
                }

            }


            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

        })




    }

    /**
     * Returns true only when Play Services reports SUCCESS. A resolvable error shows Google's
     * error dialog; any other error finishes the activity. Both return false, so onCreate skips
     * GCM registration.
     */
    private fun checkPlayServices(): Boolean {

        var _result = true

        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)

        if (resultCode != ConnectionResult.SUCCESS) {
            _result = false
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode,
                        playServicesRequestCode).show()
            }
            else {
                finish()
            }
        }
        return _result
    }

    /**
     * Shows the loading dialog, then sends a GET for the query. URLEncoder turns spaces into "+",
     * which are swapped for "%20", so "love song" becomes "love%20song" at the end of the base
     * URL. Callers from the search view pass the query already lowercased.
     */
    fun search(search:String){
        mDialog.show()
        val s = EncodedStrings.encodedText8 + URLEncoder.encode(search, "UTF-8").replace("+", "%20")
        // A new request queue is created on every search and stopped once its answer arrives.
        val queue = Volley.newRequestQueue(this@MainActivity)
        val sr = JsonObjectRequest(Request.Method.GET, s, null as JSONObject?,
                object : Response.Listener<JSONObject> {
                    override fun onResponse(response: JSONObject) {
                        queue.stop()
                        try {

                            // Only the presence of "records" is checked. The array goes through
                            // preferences rather than the intent; only the query itself travels as
                            // an extra.
                            if (response.has("records") ){
                                mDialog.dismiss()
                                val mprefs = searchdata.edit()
                                mprefs.putString("search", response.getJSONArray("records").toString())
                                // commit() writes synchronously, so the stored records are in
                                // place before MainSearchVideo starts.
                                mprefs.commit()
                                val myIntent = Intent(this@MainActivity, MainSearchVideo::class.java)
                                myIntent.putExtra("search", search)
                                startActivity(myIntent)

                            }else{
                                a_2.a(this@MainActivity, "No Data Found")
                                mDialog.dismiss()
                            }

                        }
                        catch (e: JSONException) {
                            //whenever parsing error occurs, this code will be executed
                            e.printStackTrace()
                            a_2.a(this@MainActivity, "Some Problem on Server")
                            mDialog.dismiss()
                        }
                        catch (e: Exception) {
                            a_2.a(this@MainActivity, "Some Problem on Server")
                            mDialog.dismiss()
                        }

                    }
                }, object : Response.ErrorListener {
            override fun onErrorResponse(error: VolleyError) {
                queue.stop()
                a_2.a(this@MainActivity, "Some Problem on Server")
                mDialog.dismiss()
            }
        })
        // Caching is off, so every search reaches the server. The policy allows one retry with a
        // 50000 ms timeout and multiplier 1, so the retry waits 100000 ms. That gives about 150
        // seconds before onErrorResponse in the worst case.
        sr.setShouldCache(false)
        sr.setRetryPolicy(DefaultRetryPolicy(50000, 1, 1f))
        queue.add(sr)
    }

    /**
     * Builds a centered dialog from update_app and puts the message in update_msg. The yes button
     * opens this app's store page, and the no button dismisses the dialog. A missing view triggers
     * the catches at the end instead of crashing.
     */
    fun showUpdateDialog(message: String) {
        dailog = DialogPlus.newDialog(this)

                .setGravity(Gravity.CENTER)
                .setContentHolder(ViewHolder(R.layout.update_app))
                .setInAnimation(R.anim.abc_fade_in)
                .create()

        try {
            val obj_btn_ok_dialog = dailog.findViewById(R.id.yes_button)
            val obj_btn_cancel_dialog = dailog.findViewById(R.id.no_button)
            val updateMsg = dailog.findViewById(R.id.update_msg) as TextView
            updateMsg.text = message
            obj_btn_ok_dialog.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        // The market: URI needs a store app; when none can handle it,
                        // ActivityNotFoundException falls back to the web listing for the same
                        // package name.
                        this@MainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this@MainActivity.packageName)))
                    } catch (unused: ActivityNotFoundException) {
                        this@MainActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this@MainActivity.packageName)))
                    }

                }
            })
            obj_btn_cancel_dialog.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        dailog.dismiss()
                    } catch (unused: NullPointerException) {
                        a_2.a(this@MainActivity, "error")
                    } catch (unused: IllegalArgumentException) {
                        a_2.a(this@MainActivity, "error")
                    }

                }
            })
            dailog.show()
        } catch (unused: NullPointerException) {
            a_2.a(this@MainActivity, "error")
        } catch (unused: IllegalArgumentException) {
            a_2.a(this@MainActivity, "error")
        }

    }

    /**
     * Back opens ListApp instead of closing this screen. MainActivity is not finished, so it stays
     * on the back stack.
     */
    override fun onBackPressed() {

        startActivity(Intent(this@MainActivity, ListApp::class.java))

    }
    /**
     * The order of steps matters: the layout comes before any lazy view, the loading dialog is
     * configured before search can run, and the fragments exist before setupNavigation links the
     * bar to the pager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        BottomNavigationHelper.disableShiftMode(bnve)


        mainCategories = JSONArray()






        // Asks only when the permission is not granted yet; setup continues without waiting for
        // the user's answer.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

        }



        try {
            // getStringExtra returns null for a missing extra. null == "1" is false, so no dialog
            // appears. When update is "1" but msg is null, showUpdateDialog's non-null parameter
            // check throws, and the catches below swallow it.
            val update = intent.getStringExtra("update")
            val msg = intent.getStringExtra("msg")
            if (update == "1") {

                showUpdateDialog(msg)
            }


        } catch (e: NullPointerException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: Exception) {
        }






        categorylist = getSharedPreferences("list", Context.MODE_PRIVATE)
        searchdata = getSharedPreferences("search", Context.MODE_PRIVATE)


        // With nothing stored yet this falls back to an object without a "Main" key, so the
        // getJSONArray("Main") calls below throw JSONException unless the "category" extra
        // replaces it first.
        val st = categorylist.getString("list", "{'no':'no'}")
        CategoryJson = JSONObject(st)

        try {
            // A missing extra gives null, and invalid JSON makes the constructor throw. In both
            // cases the catch keeps the stored value, because CategoryJson is assigned only after
            // parsing succeeds. Valid JSON replaces the stored copy for future launches.
            val categories = intent.getStringExtra("category")
            CategoryJson = JSONObject(categories)

            val mprefs = categorylist.edit()
            mprefs.putString("list", CategoryJson.toString())
            mprefs.commit()

        }catch (e:Exception){

        }


        val colorArr = intArrayOf(ContextCompat.getColor(this,R.color.colorPrimary), ContextCompat.getColor(this,R.color.colorAccent))
        mDialog = SimpleArcDialog(this@MainActivity)
        configuration = ArcConfiguration(this@MainActivity)
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC)
        configuration.setText("Loading...")
        configuration.setColors(colorArr)
        mDialog.setConfiguration(configuration)
        // Touching outside does not close the loader; only search() callbacks dismiss it.
        mDialog.setCanceledOnTouchOutside(false)





        setSupportActionBar(toolbarmain)

        // A missing or non-array "Main" leaves an empty list here; the try block below then
        // shows the error in its catch.
        mainCategories = CategoryJson.optJSONArray("Main") ?: JSONArray()

        // An entry joins a list when it has that key with a non-empty value. For example,
        // {"image":"a","video":""} goes only to images, while one with non-empty image and video
        // lands in both.
        val images = JSONArray()
        try {



            // For an empty "Main" array the range 0..-1 is empty, so all three lists stay empty
            // and the pager is still built.
            for (i in 0..CategoryJson.getJSONArray("Main").length()-1){
                if (CategoryJson.getJSONArray("Main").getJSONObject(i).has("image")){
                    if (CategoryJson.getJSONArray("Main").getJSONObject(i).getString("image")!=""){
                        images.put(CategoryJson.getJSONArray("Main").getJSONObject(i))
                    }

                }

            }





            val video = JSONArray()
            for (i in 0..CategoryJson.getJSONArray("Main").length()-1){
                if (CategoryJson.getJSONArray("Main").getJSONObject(i).has("video")){
                    if (CategoryJson.getJSONArray("Main").getJSONObject(i).getString("video")!=""){
                        video.put(CategoryJson.getJSONArray("Main").getJSONObject(i))
                    }
                }

            }
            val text = JSONArray()
            for (i in 0..CategoryJson.getJSONArray("Main").length()-1){
                if (CategoryJson.getJSONArray("Main").getJSONObject(i).has("text")){
                    if (CategoryJson.getJSONArray("Main").getJSONObject(i).getString("text")!=""){
                        text.put(CategoryJson.getJSONArray("Main").getJSONObject(i))
                    }
                }

            }




            // Each list fragment gets its kind under "type" and its filtered array, serialized as
            // a JSON string, under "data".
            val imageList: MediaListFragment = {
                var tail = MediaListFragment()
                val bundle = Bundle()
                bundle.putString("type", "Dp")

                bundle.putString("data", images.toString())
                tail.arguments = bundle
                tail
            }()

            val videoList: MediaListFragment = {
                var tail = MediaListFragment()
                val bundle = Bundle()
                bundle.putString("type", "Video")

                bundle.putString("data", video.toString())
                tail.arguments = bundle
                tail
            }()



            val textList: MediaListFragment = {
                var tail = MediaListFragment()
                val bundle = Bundle()
                bundle.putString("type", "Text")

                bundle.putString("data", text.toString())
                tail.arguments = bundle
                tail
            }()


            // List position equals page index, which setupNavigation relies on: video, image,
            // text, library.
            fragments = ArrayList()


            fragments.add(videoList)

            fragments.add(imageList)

            fragments.add(textList)
            fragments.add(LibraryFragment())

            pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments)
            content.setAdapter(pagerAdapter)


            // This runs only inside the try. When "Main" is missing, neither the pager nor the
            // navigation listeners are set up, and fragments stays uninitialized.
            setupNavigation()




        }catch (e:Exception){
            a_2.a(this, e.toString())
        }

        search_view.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            // Lowercases the query before calling search; returns false in every case.
            override fun a(query: String): Boolean {

                search(query.toLowerCase())


                return false
            }

            override fun b(newText: String?): Boolean {
                // The !! throws if newText is null; text longer than 50 characters is passed to
                // a_2.a.
                if (newText!!.length>50){
                    a_2.a(this@MainActivity, newText)
                }

                return false
            }
        })


        // Starts RegistrationIntentService only when checkPlayServices returned true.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            val intent = Intent()
            intent.setClass(this, RegistrationIntentService::class.java)
            startService(intent)
        }

    }





    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Hands the action_search menu item to search_view so the two are linked.
        val item = menu.findItem(R.id.action_search)
        search_view.setMenuItem(item)
        return true
    }


    /**
     * Serves the given fragment list by position, with a count equal to its size; onCreate passes
     * four fragments.
     */
    private class TabPagerAdapter( fm: FragmentManager,  data: List<Fragment>)
        : FragmentPagerAdapter(fm) {
        private val items: List<Fragment> = data

        override fun getItem(position: Int): Fragment {
            return items[position]
        }

        override fun getCount(): Int {
            return items.size
        }
    }



}
