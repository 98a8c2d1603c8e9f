/*
 * Main drawer-based home screen. It wires a toolbar drawer toggle, a navigation menu and dashboard
 * tiles to the feature screens, and sends the user to GrantAccessActivity with a "route" extra
 * when storage permission or isAccessGranted() is missing. Three drawer entries first try an
 * interstitial and store targetScreen, so the ad's close callback can open the chosen screen;
 * otherwise they open it directly. onResume refreshes the threat status text, the protection
 * switch and the banner. onStart and onStop bracket EventBus registration, so onMessageEvent only
 * receives AdEvent while the activity is started.
 */
package com.torsavio.pcdoctorav.navigation

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView
import com.monfy.security.InterstitialAd
import com.monfy.security.NativeAdLoader
import com.monfy.security.R
import com.pixplicity.easyprefs.library.Prefs
import com.torsavio.pcdoctorav.AdEvent
import com.torsavio.pcdoctorav.App
import com.torsavio.pcdoctorav.FeatureRoute
import com.torsavio.pcdoctorav.GrantAccessActivity
import com.torsavio.pcdoctorav.ProtectionLevelActivity
import com.torsavio.pcdoctorav.RateDialogs
import com.torsavio.pcdoctorav.Settings
import com.torsavio.pcdoctorav.battery_saver.BatterySaverActivity
import com.torsavio.pcdoctorav.cooling.CpuCoolerActivity
import com.torsavio.pcdoctorav.junk_cleaner.ui.JunkCleanerActivity
import com.torsavio.pcdoctorav.logs.LogsActivity
import com.torsavio.pcdoctorav.worker.ActivityTracker
import com.torsavio.pcdoctorav.memory_booster.Boosted
import com.torsavio.pcdoctorav.preferences.AppPrefs
import com.torsavio.pcdoctorav.virus_scanner.ScanActivity
import com.torsavio.pcdoctorav.virus_scanner.ScanResults
import com.torsavio.pcdoctorav.virus_scanner.ScanVirusActivity
import com.torsavio.pcdoctorav.virus_scanner.Threats
import kotlinx.android.synthetic.main.monfy_activity_navigation.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Extends the project's BaseActivity and acts as its own drawer item listener, which is registered
 * on nav_view in onCreate.
 */
class Navigation : com.torsavio.pcdoctorav.BaseActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * colorFrom and colorTo are both loaded from R.color.blue in onCreate and serve only as the
     * endpoints of the background colour animation.
     */
    private var colorFrom: Int = 0
    private var colorTo: Int = 0

    /**
     * Assigned near the end of onCreate, after the tiles are wired. The menu handler reads
     * isLoaded() and calls show() on it, so any new use must come after that assignment.
     */
    lateinit var inter: InterstitialAd
    /**
     * Records which screen to open when the interstitial closes: 1 is Boosted, 2 is
     * BatterySaverActivity, 3 is ScanResults, and 0 or any other value opens nothing. It is set
     * before show() and is never reset.
     */
    var targetScreen = 0

    /**
     * Rolling buffer holding the last six or fewer taps on xx and xx2, stored as the characters
     * '1' and '2'.
     */
    var input = ""

    /**
     * Tries the market: scheme first and falls back to the web store URL when no app handles it.
     * The fallback startActivity is not wrapped in a try.
     */
    private fun openPlayStore() {
        val uri = Uri.parse("market://details?id=com.example.promoapp")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // With FLAG_ACTIVITY_NO_HISTORY, the store activity is not kept in the history stack once
        // the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.promoapp")
                )
            )
        }

    }


    /**
     * Each branch either builds an intent, shows an interstitial, or shows the rate dialog. A
     * single startActivity at the end runs only when an intent was built, then the drawer closes
     * and true is returned so the item counts as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {


        var intent: Intent? = null


        when (item.itemId) {
            R.id.openCpuCooler -> {
                // When access is not granted, the user goes to GrantAccessActivity with the route
                // passed as the enum's toString() value. The other permission-gated branches use
                // the same pattern.
                intent = if (isAccessGranted()) {
                    Intent(this, CpuCoolerActivity::class.java)
                } else {
                    val intent2 = Intent(this, GrantAccessActivity::class.java)
                    intent2.putExtra("route", FeatureRoute.CPU_COOLER.toString())
                    intent2
                }
            }
            R.id.openProtetionLevel -> intent = Intent(this, ProtectionLevelActivity::class.java)
            R.id.openScanResults -> {
                // targetScreen is set before the ad is shown, so onAdClosed knows to open
                // ScanResults. When no ad is loaded, the screen opens at once and onAdClosed is
                // not involved.
                targetScreen = 3
                if (inter.isLoaded()) {
                    inter.show()
                } else {
                    intent = Intent(this, ScanResults::class.java)
                }
            }
            R.id.openMemoryBooster -> {
                targetScreen = 1
                if (inter.isLoaded()) {
                    inter.show()
                } else {
                    intent = Intent(this, Boosted::class.java)
                }
            }
            R.id.nav_send -> {
                intent = Intent(this, Settings::class.java)
            }

            R.id.openFileScan -> {
                // Checks the WRITE_EXTERNAL_STORAGE permission by its string name. The same check
                // gates the junk cleaner and the virus cleaner below.
                if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    intent = Intent(this, ScanActivity::class.java)
                } else {
                    intent = Intent(this, GrantAccessActivity::class.java)
                    intent.putExtra("route", FeatureRoute.FILE_SCAN.toString())
                }
            }

            R.id.openTableta -> {
                intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.partnerapp")
                )
            }

            R.id.openJunkCleaner -> {
                if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    intent = Intent(this, JunkCleanerActivity::class.java)
                } else {
                    intent = Intent(this, GrantAccessActivity::class.java)
                    intent.putExtra("route", FeatureRoute.JUNK_CLEANER.toString())
                }
            }

            R.id.openVirusCleaner -> {
                // Writes the "opened" flag only once; onResume reads it to hide the red dot on the
                // virus cleaner tile.
                if (!Prefs.getBoolean(AppPrefs.PreferenceKeys.virusCleanerOpenedKey())) {
                    Prefs.putBoolean(AppPrefs.PreferenceKeys.virusCleanerOpenedKey(), true)
                }
                if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    intent = Intent(this, ScanVirusActivity::class.java)
                } else {
                    intent = Intent(this, GrantAccessActivity::class.java)
                    intent.putExtra("route", FeatureRoute.VIRUS_CLEANER.toString())
                }
            }
            R.id.nav_share -> {
                // Plain-text ACTION_SEND started directly, without a chooser wrapper.
                intent = Intent(Intent.ACTION_SEND)
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey check out my app at: https://play.google.com/store/apps/details?id=com.example.mainapp"
                )
                intent.type = "text/plain"
            }
            R.id.nav_rate -> {

                val rate = RateDialogs.RateDialogFactory.newInstance("Rate us")
                // Showing a fragment dialog after the state has been saved throws
                // IllegalStateException; it is swallowed here, so the prompt is skipped.
                try {
                    rate.show(supportFragmentManager, "rate")

                } catch (e: IllegalStateException) {
                }
            }
            R.id.openBatterySaver -> {
                targetScreen = 2
                if (inter.isLoaded()) {
                    inter.show()
                } else {
                    intent = Intent(this, BatterySaverActivity::class.java)
                }
            }
        }
        // Stays null for the ad-driven branches when an ad is shown, for the rate branch, and for
        // unknown item ids.
        if (intent != null) {
            startActivity(intent)
        }
        // The drawer closes for every selection, including ids that matched no branch.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(Gravity.START)
        return true
    }

    /**
     * Supplies the layout resource for this screen; the synthetic references such as
     * drawer_layout, nav_view and the tiles resolve against it.
     */
    override fun getLayoutResId()=R.layout.monfy_activity_navigation

    fun enableAppLocker(view: View) {

        Toast.makeText(this, "Comming soon", Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the battery saver directly, without the interstitial that the drawer entry tries
     * first.
     */
    fun enableBatterySaver(view: View) {

        startActivity(Intent(this, BatterySaverActivity::class.java))

    }

    /**
     * Returns the receiver unchanged, so the call on the animation view in onCreate has no visual
     * effect.
     */
    fun View.ripple(): View {
        return this
    }

    /**
     * The first back press only closes an open drawer. Otherwise an exit dialog is built, and
     * leaving the activity happens through its close button.
     */
    override fun onBackPressed() {

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            val exitDialog = Dialog(this)
            // No title bar and a transparent window background, so only the ad_item layout's own
            // shape is drawn.
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (exitDialog.window != null) {
                exitDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            // The findViewById calls below expect ad_item to contain root, img, logo, btnClose, t2
            // and btnGooglePlay; a missing id returns null and fails at the following call.
            exitDialog.setContentView(R.layout.ad_item)
            val root = exitDialog.findViewById<ViewGroup>(R.id.root)
            // Tapping the root, the image, the logo or the Google Play button opens the same store
            // page and then dismisses the dialog. Each catch branch issues the same startActivity
            // again.
            root.setOnClickListener {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                } catch (anfe: android.content.ActivityNotFoundException) {

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                } catch (e: NullPointerException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                }

                exitDialog.dismiss()

            }
            val image = exitDialog.findViewById<ImageView>(R.id.img)
            // Clips drawing to the view's outline, so a shaped background from the layout trims
            // the image corners.
            image.setClipToOutline(true)
            image.setOnClickListener {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                } catch (anfe: android.content.ActivityNotFoundException) {

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                } catch (e: NullPointerException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                }

                exitDialog.dismiss()
            }

            val logo = exitDialog.findViewById<ImageView>(R.id.logo)
            // Unlike the other handlers, this one catches only ActivityNotFoundException.
            logo.setOnClickListener {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                } catch (anfe: android.content.ActivityNotFoundException) {

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                }

                exitDialog.dismiss()
            }
            val close = exitDialog.findViewById<Button>(R.id.btnClose)
            // Dismisses the dialog before finish(); this is the only path from a back press that
            // closes the activity.
            close.setOnClickListener {
                exitDialog.dismiss()
                finish()
            }


            val t2 = exitDialog.findViewById<TextView>(R.id.t2)
            val btnGooglePlay = exitDialog.findViewById<Button>(R.id.btnGooglePlay)
            btnGooglePlay.setOnClickListener {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                } catch (anfe: android.content.ActivityNotFoundException) {

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                } catch (e: NullPointerException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.featuredapp")
                        )
                    )
                }

                exitDialog.dismiss()
            }

            // The dialog is shown only when t2 has text. With empty text, a back press with the
            // drawer closed neither shows the dialog nor finishes.
            if (!t2.text.equals("")) {

                exitDialog.show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The toolbar becomes the support action bar before the drawer toggle is built around it.
        setSupportActionBar(findViewById(R.id.toolbar))


        setupToolbar()
        // The toggle links the toolbar's navigation icon to the drawer. syncState() matches the
        // icon to the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()


        // Clearing first ensures the menu from R.menu.navigation_monfy replaces any menu from the
        // layout instead of being added to it.
        nav_view.menu.clear()
        nav_view.inflateMenu(R.menu.navigation_monfy)


        nav_view.setNavigationItemSelectedListener(this)
        // A null tint list keeps each menu icon's own colours.
        nav_view.itemIconTintList = null

        colorFrom = ContextCompat.getColor(this, R.color.blue)
        colorTo = ContextCompat.getColor(this, R.color.blue)
        // Both endpoints are the same colour, so over 3000 ms every frame sets the same background
        // on rootCoordinator.
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = 3000

        colorAnimation.addUpdateListener { animator -> rootCoordinator.setBackgroundColor(animator.animatedValue as Int) }

        // The no-argument Handler uses the current thread's looper, which is the main looper
        // inside onCreate, so the animation starts 1200 ms later on the UI thread.
        Handler().postDelayed(AnimatorStarter(colorAnimation), 1200)

        // Same routing as the drawer's virus cleaner entry, including setting the opened flag, but
        // with no interstitial.
        vgVirusCleaner.setOnClickListener { _->
            if (!Prefs.getBoolean(AppPrefs.PreferenceKeys.virusCleanerOpenedKey())) {
                Prefs.putBoolean(AppPrefs.PreferenceKeys.virusCleanerOpenedKey(), true)
            }
            val intent: Intent
            if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                intent = Intent(this, ScanVirusActivity::class.java)
            } else {
                intent = Intent(this, GrantAccessActivity::class.java)
                intent.putExtra("route", FeatureRoute.VIRUS_CLEANER.toString())
            }
            startActivity(intent)
        }

        vgBatterySaver.setOnClickListener {
            startActivity(Intent(this, BatterySaverActivity::class.java))
        }

        vgJunkCleaner.setOnClickListener {
            val intent: Intent
            if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                intent = Intent(this, JunkCleanerActivity::class.java)
            } else {
                intent = Intent(this, GrantAccessActivity::class.java)
                intent.putExtra("route", FeatureRoute.JUNK_CLEANER.toString())
            }

            startActivity(intent)
        }


        // Plays the Lottie animation, then opens the next screen 800 ms later so the animation has
        // that time on screen. The intent is built by createIntent using the anv view.
        anv.setOnClickListener {
            anv.playAnimation()
            var animationView = findViewById<LottieAnimationView>(R.id.anv)

            animationView.ripple()

            Handler().postDelayed({
                if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    startActivity(createIntent(this,findViewById(R.id.anv),ScanVirusActivity::class.java))
                } else {
                    var  intent = createIntent(this,findViewById(R.id.anv),GrantAccessActivity::class.java)
                    intent.putExtra("route", FeatureRoute.VIRUS_CLEANER.toString())
                    startActivity(intent)
                }



            }, 800)

        }
        vgCpuCooler.setOnClickListener {
            val intent: Intent
            if (isAccessGranted()) {
                intent = Intent(this, CpuCoolerActivity::class.java)
            } else {
                intent = Intent(this, GrantAccessActivity::class.java)
                intent.putExtra("route", FeatureRoute.CPU_COOLER.toString())
            }
            startActivity(intent)
        }

        xx.setOnClickListener {
            // Only the last six taps count, so a tap in the wrong order does not block the gesture.
            input = (input + "1").takeLast(6)
            if (input.equals("121212")) {
                startActivity(Intent(this, LogsActivity::class.java))

            }
        }

        // Appends '2' and keeps the last six characters. Example: "212121" plus '2' gives
        // "2121212", trimmed to "121212", which matches, clears the buffer and opens LogsActivity.
        xx2.setOnClickListener {
            input = (input + "2").takeLast(6)
            if (input.trim().equals("121212")) {
                input = ""
                startActivity(Intent(this, LogsActivity::class.java))

            }
        }

        // The rate prompt is scheduled only when the stored counter, which defaults to 1, equals
        // 2, 4 or 8, and rating is not yet marked done.
        if (Prefs.getInt(AppPrefs.PreferenceKeys.rateCounterKey(), 1)==2||Prefs.getInt(AppPrefs.PreferenceKeys.rateCounterKey(), 1)==4||

                    Prefs.getInt(AppPrefs.PreferenceKeys.rateCounterKey(), 1)==8) {
            if (!Prefs.getBoolean(AppPrefs.PreferenceKeys.rateDoneKey(), false)) {
           // Runs on the main thread after 2500 ms; an IllegalStateException from show, such as
           // after state has been saved, is swallowed so the prompt is simply skipped.
           Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        val rate = RateDialogs.RateDialogFactory.newInstance("Rate us")
                        try {
                            rate.show(supportFragmentManager, "rate")

                        } catch (e: IllegalStateException) {
                        }
                    }
                }, 2500)
            }
        }

        // A launch intent that carries both "package" and "action" extras routes on the action. A
        // package added opens the virus scan, a package removed opens the junk cleaner, and any
        // other action does nothing.
        if (intent.hasExtra("package") && intent.hasExtra("action")) {

            // This local shadows the activity's intent property, which is why the launch extras
            // below are read through this.intent.
            val intent: Intent
            if (this.intent.getStringExtra("action") == Intent.ACTION_PACKAGE_ADDED) {

                if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    intent = Intent(this, ScanVirusActivity::class.java)
                } else {
                    intent = Intent(this, GrantAccessActivity::class.java)
                    intent.putExtra("route", FeatureRoute.VIRUS_CLEANER.toString())
                }
                startActivity(intent)

            } else if (this.intent.getStringExtra("action") == Intent.ACTION_PACKAGE_REMOVED) {

                if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    intent = Intent(this, JunkCleanerActivity::class.java)
                } else {
                    intent = Intent(this, GrantAccessActivity::class.java)
                    intent.putExtra("route", FeatureRoute.JUNK_CLEANER.toString())
                }
                startActivity(intent)

            }

        }


        // Starts loading a native ad; the result arrives later as an AdEvent in onMessageEvent.
        val nativeAdLoader = NativeAdLoader.getInstance(this)
        nativeAdLoader.load()

        inter = InterstitialAd(this)

        // After the interstitial closes, the screen recorded in targetScreen is opened. With 0,
        // the user simply returns to this activity.
        inter.setListener(object : InterstitialAd.InterstitialListener {
            override fun onAdClosed() {
                if (targetScreen == 1) {
                    startActivity(Intent(this@Navigation, Boosted::class.java))
                } else if (targetScreen == 2) {
                    startActivity(Intent(this@Navigation, BatterySaverActivity::class.java))
                } else if (targetScreen == 3) {
                    startActivity(Intent(this@Navigation, ScanResults::class.java))
                }
            }
        })

        println("oooooooooo MAIN ACTI CALLS WORKER UTIL")
        // Started each time onCreate runs, which includes recreation after a configuration change.
        ActivityTracker().start(this)

    }


    /**
     * Inflates R.menu.navigation for the action bar; this is separate from the drawer's
     * R.menu.navigation_monfy.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.navigation, menu)
        return true
    }


    /**
     * EventBus calls this on the main thread, and only while the activity is registered between
     * onStart and onStop. A native load is only logged; a banner load is placed into the adv frame
     * if nav_view contains one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("RestrictedApi")
    fun onMessageEvent(event: AdEvent) {

        if (event.message.equals("ADMOB_NATIVE_LOADED")) {
            println("oooo YEAH LOADED N")
        } else if (event.message.equals("ADMOB_BANNER_LOADED")) {
            println("oooo BANNER LOADED!!!")

            val advView = nav_view.findViewById<FrameLayout>(R.id.adv)
            if (advView != null) {
                App.adManager().showBanner(advView)
            }
        }
    }

    /**
     * The action_settings item opens Boosted. Any other id goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        val id = item.itemId


        if (id == R.id.action_settings) {
            startActivity(Intent(this, Boosted::class.java))
            return true
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * A nested, non-inner class, so it holds only the animator and no reference to the activity;
     * the Handler runs it to start the animation.
     */
    private class AnimatorStarter(private val animator: ValueAnimator) : Runnable {

        override fun run() {
            animator.start()
        }

    }


    /**
     * Runs on every return to the screen, so the status texts, red dot, protection switch and
     * banner reflect state changed in other screens.
     */
    override fun onResume() {
        super.onResume()
        val anv = findViewById<LottieAnimationView>(R.id.anv)
        anv.resumeAnimation()

        val threatsList = Threats().allThreats
        // Status text follows the stored threats, so it is set back once the list is empty.
        if (threatsList.size > 0) {
            txtStatus.text = "In Danger"
            txtStatus2.text = "We found threats that can harm your phone"
        } else {
            txtStatus.text = "Protected"
            txtStatus2.text = "Your phone is safe"
        }





        // Once the opened flag is set, the red dot is hidden on each resume; nothing here makes it
        // visible again.
        if (Prefs.getBoolean(AppPrefs.PreferenceKeys.virusCleanerOpenedKey())) {
            val redDot = findViewById<View>(R.id.redDotVirusCleaner)
            redDot.visibility = View.GONE
        }

        // Selects the drawer switch layout from the two protection flags. Example: first=true and
        // second=false gives (!true)==false, which is true, so the "low" layout is used; both true
        // gives false==true, which falls through to "good".
        val firstProtection = Prefs.getBoolean(AppPrefs.PreferenceKeys.firstProtectionKey(), false)
        val secondProtection = Prefs.getBoolean(AppPrefs.PreferenceKeys.secondProtectionKey(), false)
        if (!firstProtection && !secondProtection) {
            nav_view.menu?.let {
                // Targets the first item of the first menu entry's submenu. If that entry has no
                // submenu, the safe calls leave the menu unchanged.
                val firstItem = nav_view.menu.getItem(0)?.subMenu?.getItem(0)
                firstItem?.setActionView(R.layout.nav_drawer_switch)
            }

        } else if (!firstProtection == secondProtection) {


            nav_view.menu?.let {
                val firstItem = nav_view.menu.getItem(0)?.subMenu?.getItem(0)
                firstItem?.setActionView(R.layout.nav_drawer_switch_low)
            }

        } else if (firstProtection && secondProtection) {

            nav_view.menu?.let {
                val firstItem = nav_view.menu.getItem(0)?.subMenu?.getItem(0)
                firstItem?.setActionView(R.layout.nav_drawer_switch_good)
            }
        }


        // Places an already-loaded banner into the adv frame of header view 0. The event path in
        // onMessageEvent covers banners that finish loading while the screen is visible.
        if (App.adManager().isBannerLoaded()) {
            println("______________________||||")

            val advView = nav_view.getHeaderView(0).findViewById<FrameLayout>(R.id.adv)
            if (advView != null) {
                App.adManager().showBanner(advView)
            }
        } else {
            println("!!!!!______________________||||")
        }

    }

    public override fun onStart() {
        super.onStart()
        // Registration must pair with the unregister in onStop; EventBus rejects registering the
        // same subscriber twice. onMessageEvent is the @Subscribe method that makes registration
        // valid.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Delegates to openPlayStore; the View parameter is not read.
     */
    fun openViberCleaner(view: View) {
        openPlayStore()
    }
}
