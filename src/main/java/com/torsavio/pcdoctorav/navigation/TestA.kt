/*
 * Hosts the main screen: a bottom sheet whose content fragment changes when the user taps one of
 * four icon rows, a scan button whose label alternates, and prompts chosen from the stored rate
 * count. onCreate wires everything in one pass. It sizes the sheet and its peek height from posted
 * layout measurements, installs the row listeners that swap fragments and highlight the tapped
 * icon, and schedules the label toggle, the upgrade or rate prompts and a native-ad dialog on
 * main-thread handlers. The resumed flag, kept by onPause and onResume, gates the delayed ad
 * dialog. The shared NativeAdLoader is loaded here so that the delayed dialog and onBackPressed
 * can show its ad once it is ready, and EventBus registration follows onStart and onStop.
 */
package com.torsavio.pcdoctorav.navigation

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.transition.TransitionManager
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.monfy.security.InterstitialAd
import com.monfy.security.NativeAdLoader
import com.monfy.security.R
import com.monfy.security.TemplateView
import com.pixplicity.easyprefs.library.Prefs
import com.skyfishjy.library.RippleBackground
import com.torsavio.pcdoctorav.AdEvent
import com.torsavio.pcdoctorav.BaseActivity
import com.torsavio.pcdoctorav.FeatureRoute
import com.torsavio.pcdoctorav.GrantAccessActivity
import com.torsavio.pcdoctorav.RateDialogs
import com.torsavio.pcdoctorav.Settings
import com.torsavio.pcdoctorav.UpgradeActivity
import com.torsavio.pcdoctorav.ViewIds
import com.torsavio.pcdoctorav.battery_saver.BatterySaverActivity
import com.torsavio.pcdoctorav.bottomsheet.BottomBoosterFragment
import com.torsavio.pcdoctorav.bottomsheet.BottomCleanerFragment
import com.torsavio.pcdoctorav.bottomsheet.BottomMoreFragment
import com.torsavio.pcdoctorav.bottomsheet.ProtectionLevelFragment
import com.torsavio.pcdoctorav.cooling.CpuCoolerActivity
import com.torsavio.pcdoctorav.worker.ActivityTracker
import com.torsavio.pcdoctorav.memory_booster.Boosted
import com.torsavio.pcdoctorav.preferences.AppPrefs.PreferenceKeys
import com.torsavio.pcdoctorav.virus_scanner.ScanActivity
import com.torsavio.pcdoctorav.virus_scanner.ScanResults
import com.torsavio.pcdoctorav.virus_scanner.ScanVirusActivity
import com.transitionseverywhere.ChangeText
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.roundToInt

class TestA : BaseActivity() {

    /**
     * Icon view currently drawn with the dark background; each row click resets it to the light
     * colour before pointing it at the tapped row's first child, so only one icon stays
     * highlighted.
     */
    lateinit var selectedIcon: AppCompatImageView
    /**
     * Sum of the arrow holder, icon row and protection-level row heights, added by three posted
     * runnables in onCreate; it starts at 0 and is never reset.
     */
    var peekHeight = 0
    var cordHeight = 0
    /**
     * Set by onResume and cleared by onPause; the 6-second ad runnable shows its dialog only when
     * this is true.
     */
    private var resumed = true
    /**
     * Set once the native ad has been placed in the delayed dialog, so it is put there at most
     * once per activity instance.
     */
    private var adShown = false

    lateinit var interstitial: InterstitialAd
    /**
     * Picks the destination in the interstitial listener: 1 to 6 each map to a screen, while 0
     * (the default) and any other value start nothing.
     */
    var selectedOption = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light-status-bar flag draws dark status icons so they stay visible on the white bar;
        // assigning systemUiVisibility replaces any other flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = window.decorView
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.statusBarColor = Color.WHITE
        }


        // This behavior object is shared by the state callback, the peek-height runnable and every
        // row listener, which all expand the sheet.
        val behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(ViewIds.bottom_sheet_parent))
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                // The drag arrow sits at 0° only when the sheet is fully expanded; collapsed,
                // dragging, settling and every other state turn it to 180°.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    findViewById<ImageView>(ViewIds.imgDragArrow).rotation = 0F
                } else {
                    findViewById<ImageView>(ViewIds.imgDragArrow).rotation = 180F
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

        })


        // Posting defers the measurement until after layout, when getLocationOnScreen returns real
        // coordinates.
        findViewById<ImageView>(ViewIds.imgLogo).post(Runnable {
            val location = IntArray(2)
            findViewById<TextView>(ViewIds.title2).getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            val display = windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)


            // The sheet fills the screen below the top of title2, less 20 px; for example, a 1920
            // px tall display with title2 at y = 400 gives a 1500 px sheet.
            val height = size.y - y - 20
            val params = findViewById<LinearLayout>(ViewIds.bottom_sheet_parent).layoutParams
            params.height = height
            findViewById<LinearLayout>(ViewIds.bottom_sheet_parent).layoutParams = params
            println("oooo CORD HEIGHT IS $cordHeight")
        })




        // Each of these three runnables adds one measured height to peekHeight after layout.
        findViewById<RelativeLayout>(ViewIds.relArrowHolder).post(Runnable {
            peekHeight += findViewById<RelativeLayout>(ViewIds.relArrowHolder).height


        })




        findViewById<RelativeLayout>(ViewIds.relAboveIcons).post(Runnable {
            peekHeight += findViewById<RelativeLayout>(ViewIds.relAboveIcons).height
        })




        // This runnable also writes the total to the sheet, so the total includes the other two
        // heights only if their runnables have already run.
        findViewById<LinearLayout>(ViewIds.llProtectionLevel).post(Runnable {

            peekHeight += findViewById<LinearLayout>(ViewIds.llProtectionLevel).height
            // 8 dp converted to pixels and rounded: at density 2.0 this is 16, so heights of 60,
            // 80 and 120 px give a peek height of 276 px.
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                resources.displayMetrics
            )
                .roundToInt()
            println("oooo PEEK HEIGHT ${peekHeight + padding}")
            behavior.peekHeight = peekHeight + padding
        })

        // The initial sheet content matches the protection-level icon that is highlighted just
        // below.
        supportFragmentManager.beginTransaction().replace(
            R.id
                .fragmentsHolder,
            ProtectionLevelFragment(),
            ""
        ).commit()

        // The first child of each row is taken as its icon; the cast throws ClassCastException if
        // the layout puts another kind of view first.
        selectedIcon = findViewById<LinearLayout>(ViewIds.llProtectionLevel).getChildAt(0)
                as AppCompatImageView
        selectedIcon.setBackgroundResource(R.color.blue_bottom_dark);




        // All four row listeners follow the same order: un-highlight the old icon, replace the
        // fragment, expand the sheet, then highlight the new icon. The old icon must be reset
        // before selectedIcon is reassigned, or it would stay dark.
        findViewById<LinearLayout>(ViewIds.llCleaner).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedIcon.setBackgroundResource(R.color.blue_bottom_sheet);
                    supportFragmentManager.beginTransaction().replace(
                        R.id
                            .fragmentsHolder,
                        BottomCleanerFragment(),
                        ""
                    ).commit()
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED

                    selectedIcon = (findViewById<LinearLayout>(ViewIds.llCleaner).getChildAt(
                        0
                    )
                            as AppCompatImageView)
                    selectedIcon.setBackgroundResource(R.color.blue_bottom_dark);
                }
            }
        )
        // Tapping the row that is already selected still replaces its fragment with a new
        // instance.
        findViewById<LinearLayout>(ViewIds.llProtectionLevel)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        selectedIcon.setBackgroundResource(R.color.blue_bottom_sheet);
                        supportFragmentManager.beginTransaction().replace(
                            R.id
                                .fragmentsHolder,
                            ProtectionLevelFragment(),
                            ""
                        ).commit()
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED

                        selectedIcon = (findViewById<LinearLayout>(ViewIds.llProtectionLevel).getChildAt(
                            0
                        )
                                as AppCompatImageView)
                        selectedIcon.setBackgroundResource(R.color.blue_bottom_dark);
                    }
                }
            )

        findViewById<LinearLayout>(ViewIds.llBooster)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        selectedIcon.setBackgroundResource(R.color.blue_bottom_sheet);
                        supportFragmentManager.beginTransaction().replace(
                            R.id
                                .fragmentsHolder,
                            BottomBoosterFragment(),
                            ""
                        ).commit()
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED

                        selectedIcon = (findViewById<LinearLayout>(ViewIds.llBooster).getChildAt(
                            0
                        )
                                as AppCompatImageView)
                        selectedIcon.setBackgroundResource(R.color.blue_bottom_dark);
                    }
                }
            )

        findViewById<LinearLayout>(ViewIds.llMore)

            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        selectedIcon.setBackgroundResource(R.color.blue_bottom_sheet);
                        supportFragmentManager.beginTransaction().replace(
                            R.id
                                .fragmentsHolder,
                            BottomMoreFragment(),
                            ""
                        ).commit()
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED

                        selectedIcon = (findViewById<LinearLayout>(ViewIds.llMore).getChildAt(
                            0
                        )
                                as AppCompatImageView)
                        selectedIcon.setBackgroundResource(R.color.blue_bottom_dark);
                    }
                }
            )


        // Toggles the scan button label every 1.5 seconds
        val handler = Handler(Looper.getMainLooper())
        // Reposts itself every 1500 ms until the activity is destroyed.
        val toggleScanLabel = object : Runnable {
            override fun run() {
                if (isDestroyed) return
                refreshScanLabel()
                handler.postDelayed(this, 1500)
            }
        }
        handler.post(toggleScanLabel)

        // Defaults to 1 when the key is absent. A count of 2 opens the upgrade screen, 3 schedules
        // the rate dialog, and any other count schedules the ad dialog, each only while the rated
        // flag is false.
        val rateCount = Prefs.getInt(PreferenceKeys.getRateCountKey(), 1)

        if (rateCount == 2 && !Prefs.getBoolean(PreferenceKeys.getRatedKey(), false)) {
            val intent = Intent(this@TestA, UpgradeActivity::class.java)
            startActivity(intent)
        }

        if (rateCount == 3 && !Prefs.getBoolean(PreferenceKeys.getRatedKey(), false)) {
            // Runs on the main thread 2.5 s later; showing after the activity state is saved
            // throws IllegalStateException, which is swallowed so the prompt is just dropped.
            handler.postDelayed(object : Runnable {
                override fun run() {
                    val fm = supportFragmentManager
                    val dialog = RateDialogs.RateDialogFactory.newInstance("Rate us")
                    try {
                        dialog.show(fm, "rate")
                    } catch (exception: IllegalStateException) {
                    }
                }
            }, 2500)


        }

        if (rateCount != 2 && rateCount != 3 && !Prefs.getBoolean(PreferenceKeys.getRatedKey(), false)) {


            // Handler() with no argument binds to the looper of the calling thread, which is the
            // main thread here, so the dialog is built on the UI thread 6 s after creation.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // If the activity is paused when the 6 s elapse, the dialog is skipped
                    // entirely and is not rescheduled.
                    if (resumed) {
                        val ad = Dialog(this@TestA)
                        ad.setContentView(R.layout.dialog_ad)

                        // If the shared ad is not ready yet, this only starts a load, and the
                        // dialog still opens without filling the template or making admobNative
                        // visible.
                        if (!NativeAdLoader.getInstance(this@TestA).isLoaded) {
                            NativeAdLoader.getInstance(this@TestA).load()
                        } else {
                            if (!adShown && NativeAdLoader.getInstance(this@TestA).isLoaded) {
                                val my_template = ad.findViewById<TemplateView>(R.id.my_template)
                                NativeAdLoader.getInstance(this@TestA)
                                    .showAd(my_template, 2)

                                ad.findViewById<View>(R.id.admobNative).visibility =
                                    View.VISIBLE
                                adShown = true
                            }


                        }

                        // The transparent window background replaces the default dialog
                        // background, so only the layout's own drawing shows.
                        ad.window?.setBackgroundDrawableResource(android.R.color.transparent)
                        ad.show()
                    }

                }
            }, 6000)
        }


        interstitial = InterstitialAd(this@TestA)
        // onAction dispatches on selectedOption at the moment the listener fires, not when the
        // listener was set.
        interstitial.setListener(object : InterstitialAd.InterstitialListener {
            override fun onAction() {
                when (selectedOption) {
                    1 -> startActivity(Intent(this@TestA, Boosted::class.java))
                    2 -> startActivity(Intent(this@TestA, BatterySaverActivity::class.java))
                    3 -> openCpuCooler()
                    4 -> startActivity(Intent(this@TestA, ScanResults::class.java))
                    5 -> startActivity(Intent(this@TestA, Settings::class.java))
                    6 -> openFileScanner()


                }
            }

        })



        findViewById<RelativeLayout>(ViewIds.relScan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Without storage write permission the user goes to GrantAccessActivity, with the
                // VIRUS_CLEANER route string as the "route" extra, instead of straight to the
                // scanner.
                if (hasPermission(this@TestA, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    startActivity(
                        createIntent(
                            this@TestA, findViewById<RelativeLayout>(ViewIds.relScan),
                            ScanVirusActivity::class.java
                        )
                    )
                } else {
                    val intent = createIntent(
                        this@TestA, findViewById<LottieAnimationView>(ViewIds.anv),
                        GrantAccessActivity::class.java
                    )
                    intent.putExtra("route", FeatureRoute.VIRUS_CLEANER.toString())
                    startActivity(intent)
                }


            }
        })


        // Starts loading the shared native ad early, so onBackPressed and the delayed dialog can
        // find it loaded.
        NativeAdLoader.getInstance(this).load()
        println("oooo CALL LOAD NATIVE ADS")
        findViewById<RippleBackground>(ViewIds.content).startRippleAnimation()

        ActivityTracker().start(this)
    }


    /**
     * Layout handed to BaseActivity through this override; every ViewIds lookup in onCreate
     * expects its view in it.
     */
    override fun getLayoutResId(): Int {
        return R.layout.send_sms
    }

    /**
     * Opens the CPU cooler when isAccessGranted passes, otherwise GrantAccessActivity carrying the
     * CPU_COOLER route string as "route".
     */
    fun openCpuCooler() {

        if (isAccessGranted()) {
            val cpuCooler = Intent(this, CpuCoolerActivity::class.java)
            startActivity(cpuCooler)
        } else {
            val intent = Intent(this, GrantAccessActivity::class.java)
            intent.putExtra("route", FeatureRoute.CPU_COOLER.toString())
            startActivity(intent)
        }

    }

    /**
     * Same pattern as openCpuCooler, but gated on storage write permission and using the FILE_SCAN
     * route.
     */
    fun openFileScanner() {
        if (hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            val fileScanner = Intent(this@TestA, ScanActivity::class.java)
            startActivity(fileScanner)
        } else {
            val intent = Intent(this, GrantAccessActivity::class.java)
            intent.putExtra("route", FeatureRoute.FILE_SCAN.toString())
            startActivity(intent)
        }
    }

    /**
     * The delayed transition must begin before the text changes, so ChangeText captures the old
     * label, fades it out and fades the new one in. Any label other than "Scan" becomes "Scan".
     */
    fun refreshScanLabel() {
        val transition = ChangeText()
        transition.setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN)
        TransitionManager.beginDelayedTransition(
            findViewById<TextView>
                (ViewIds.txtScan).parent as ViewGroup, transition
        );
        findViewById<TextView>(ViewIds.txtScan).text = if (findViewById<TextView>(ViewIds.txtScan).text
            == "Scan"
        ) "Now" else "Scan";
    }

    @SuppressLint("RestrictedApi")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdEvent) {

    }

    /**
     * With a loaded native ad, back opens an exit dialog showing it, and only btnClose finishes
     * the activity; cancelling the dialog leaves the activity open. Without a loaded ad, back
     * behaves normally.
     */
    override fun onBackPressed() {
        if (NativeAdLoader.getInstance(this).isLoaded) {
            val exit = Dialog(this)
            // This must precede setContentView, because requesting a window feature after content
            // is added throws AndroidRuntimeException.
            exit.requestWindowFeature(Window.FEATURE_NO_TITLE)
            exit.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            exit.setContentView(R.layout.exit)

            val my_template = exit.findViewById<TemplateView>(R.id.my_template)
            NativeAdLoader.getInstance(this).showAd(my_template, 2)
            exit.findViewById<View>(R.id.admobNative).visibility = View.VISIBLE

            exit.findViewById<Button>(R.id.btnClose)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        exit.dismiss()
                        finish()
                    }
                })


            exit.window?.setBackgroundDrawableResource(android.R.color.transparent)
            exit.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Registration is paired with onStop so the subscriber is never registered twice, which
     * EventBus rejects with an exception.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        resumed = false

    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }


}
