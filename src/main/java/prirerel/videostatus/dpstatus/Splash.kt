/*
 * Shows the logo with a zoom animation for splashDelay ms, then checks for a network. With no
 * network it shows a notice through the com.d.a.a.a.c.a builder chain. With a network it fetches a
 * JSON configuration with Volley. A good response is saved whole under "list" and its ads flag
 * under "ads", the key LibraryFragment reads. MainActivity then starts with an update flag and the
 * full response, and the splash finishes. findCachedView memoizes view lookups by id for this
 * activity.
 */
package prirerel.videostatus.dpstatus

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import org.a.a.a_2
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class Splash : AppCompatActivity() {
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The same 2000 ms caps the animation and delays the network step, so both end together.
     */
    private val splashDelay = 2000
    lateinit var sharedads: SharedPreferences
    lateinit var categorylist: SharedPreferences
    private var secretHash = "e1eaefff2b0db057ead93db2a5259b52"


    fun findCachedView(id: Int): View? {
        // The map is created on first use. getOrPut stores each lookup, so later calls with that
        // id return the same View without searching again.
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache.getOrPut(id) { findViewById(id) }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        sharedads = getSharedPreferences("ads", Context.MODE_PRIVATE)
        categorylist = getSharedPreferences("list", Context.MODE_PRIVATE)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val splashiamge = AnimationUtils.loadAnimation(this, R.anim.zoomout)
        splashiamge.restrictDuration(splashDelay.toLong())

        val slashLogo = findCachedView(R.id.splashlogo) as ImageView
        slashLogo.startAnimation(splashiamge)

        // The Handler is made on the main thread, so the block runs there after the delay and may
        // touch views and start activities.
        Handler().postDelayed({


            val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connMgr.activeNetworkInfo
            // A null activeNetworkInfo becomes true through the elvis, so no active network counts
            // as offline. When connected, isConnectedOrConnecting is true, not() makes it false,
            // and the request branch runs.
            if (networkInfo?.isConnectedOrConnecting?.not() ?: true) {

                com.d.a.a.a.c.a(this@Splash).a("Check Your Network Connection").a(2750).c(2)
                        .b(com.d.a.a.a.a.d.a("F44336")).d(4).n()


            } else {


                try {


                    // The URL is only the concatenation of these two EncodedStrings fields.
                    // Nothing else is added.
                    val requestURL : String = EncodedStrings.encodedText4 + EncodedStrings.encodedText6



                    val requestQue = Volley.newRequestQueue(this@Splash)


                    // The null cast picks the constructor overload that takes a JSONObject body,
                    // so the GET is sent without one.
                    val jsonRequest = JsonObjectRequest(Request.Method.GET, requestURL, null as JSONObject?, object : com.android.volley.Response.Listener<JSONObject> {
                        override fun onResponse(response: JSONObject) {
                            // Each launch makes a fresh queue, and both listeners stop it once the
                            // single request ends.
                            requestQue.stop()
                            try {


                                // commit writes synchronously, so "list" is saved before
                                // MainActivity is started below.
                                val listPrefsEditor = categorylist.edit()
                                listPrefsEditor.putString("list", response.toString())
                                listPrefsEditor.commit()

                                // Only the exact string "1" stores true. "0", "true" or any other
                                // value stores false.
                                if (response.getJSONArray("Main").getJSONObject(0).getString("ads") == "1") {
                                    val adsPrefsEditor = sharedads.edit()
                                    adsPrefsEditor.putBoolean("ads", true)
                                    adsPrefsEditor.commit()
                                } else {
                                    val adsPrefsEditor = sharedads.edit()
                                    adsPrefsEditor.putBoolean("ads", false)
                                    adsPrefsEditor.commit()
                                }

                                // Any server "version" above 4 sends update "1" with the prompt
                                // text. A non-numeric value throws NumberFormatException, which
                                // the IllegalArgumentException branch reports as a data error.
                                if (response.getJSONArray("Main").getJSONObject(0).getString("version").toInt() > 4) {
                                    val main = Intent(this@Splash, MainActivity::class.java)
                                    main.putExtra("update", "1")
                                    main.putExtra("category", response.toString())
                                    main.putExtra("msg", "New Update Available,Do You want to update?")
                                    startActivity(main)
                                    // finish removes the splash, so Back from MainActivity does
                                    // not return here.
                                    finish()
                                } else {
                                    val main = Intent(this@Splash, MainActivity::class.java)
                                    main.putExtra("update", "0")
                                    main.putExtra("category", response.toString())
                                    startActivity(main)
                                    finish()

                                }
                            } catch (e: JSONException) {

                                // On any parse failure the splash stays open with no navigation.
                                // "list" may already hold the new response if the ads or version
                                // field was the part that failed.
                                a_2.a(this@Splash, "Server Data Error")
                            } catch (e: NullPointerException) {

                                a_2.a(this@Splash, "Server Data Error")
                            } catch (e: IllegalArgumentException) {
                                a_2.a(this@Splash, "Server Data Error")
                            } catch (e: Exception) {
                                a_2.a(this@Splash, "Server Data Error")
                            }


                        }
                    }, object : com.android.volley.Response.ErrorListener {
                        override fun onErrorResponse(error: VolleyError) {
                            requestQue.stop()
                            // A network or server error also leaves the user on the splash screen.
                            // Nothing retries after this.
                            a_2.a(this@Splash, "Error")
                        }
                    })


                    jsonRequest.setShouldCache(false)
                    // 40000 ms timeout, one retry, and a 1.0 multiplier, so the retry's timeout
                    // grows to 80000 ms.
                    jsonRequest.retryPolicy = DefaultRetryPolicy(40000, 1, 1.0f)
                    requestQue.add(jsonRequest)


                } catch (e: NullPointerException) {

                    // These handlers only cover failures while the queue and request are being
                    // built. Later failures reach the listeners above.
                    a_2.a(this@Splash, "Exception check yout network")


                } catch (e: IllegalArgumentException) {

                    a_2.a(this@Splash, "Exception check yout network")

                } catch (e: Exception) {
                    a_2.a(this@Splash, "Exception check yout network")

                }

            }


        }, splashDelay.toLong())


    }

}
