/*
 * Stand-in for the Kotlin Android Extensions' synthetic view properties of monfy_activity_navigation
 * (the compiler plugin no longer runs): each property looks its view up by id.
 */
package kotlinx.android.synthetic.main.monfy_activity_navigation

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.navigation.NavigationView
import com.monfy.security.R

/**
 * Each access calls findViewById again and throws through !! when the id is missing. The real
 * synthetic properties cache their lookups and return null instead.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawer_layout)!!
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.nav_view: NavigationView get() = findViewById<NavigationView>(R.id.nav_view)!!
val Activity.rootCoordinator: View get() = findViewById<View>(R.id.rootCoordinator)!!
val Activity.anv: LottieAnimationView get() = findViewById<LottieAnimationView>(R.id.anv)!!
val Activity.vgVirusCleaner: View get() = findViewById<View>(R.id.vgVirusCleaner)!!
val Activity.vgBatterySaver: View get() = findViewById<View>(R.id.vgBatterySaver)!!
val Activity.vgJunkCleaner: View get() = findViewById<View>(R.id.vgJunkCleaner)!!
val Activity.vgCpuCooler: View get() = findViewById<View>(R.id.vgCpuCooler)!!
val Activity.xx: View get() = findViewById<View>(R.id.xx)!!
val Activity.xx2: View get() = findViewById<View>(R.id.xx2)!!
val Activity.txtStatus: TextView get() = findViewById<TextView>(R.id.txtStatus)!!
val Activity.txtStatus2: TextView get() = findViewById<TextView>(R.id.txtStatus2)!!
