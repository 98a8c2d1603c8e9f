/*
 * Shows three feature buttons on a bottom-sheet page: memory booster, battery saver and CPU
 * cooler. Each click first asks the hosting TestA activity whether its interstitial is ready. If
 * it is, the click stores a per-button number in selectedOption (1, 2 or 3) and shows the ad
 * instead of starting anything. If not, the click starts the feature activity directly. The
 * fragment must be attached to a TestA, and the cooler path also needs a BaseActivity host, or the
 * casts throw.
 */
package com.torsavio.pcdoctorav.bottomsheet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.monfy.security.R
import com.torsavio.pcdoctorav.BaseActivity
import com.torsavio.pcdoctorav.FeatureRoute
import com.torsavio.pcdoctorav.GrantAccessActivity
import com.torsavio.pcdoctorav.ViewIds
import com.torsavio.pcdoctorav.battery_saver.BatterySaverActivity
import com.torsavio.pcdoctorav.cooling.CpuCoolerActivity
import com.torsavio.pcdoctorav.memory_booster.Boosted
import com.torsavio.pcdoctorav.navigation.TestA

class BottomBoosterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_booster, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView is valid here because onViewCreated runs after the layout returned by
        // onCreateView is in place.
        requireView().findViewById<Button>(ViewIds.btnMemoryBooster).setOnClickListener {
            val ctx = context as TestA
            if (ctx.interstitial.isReady) {
                ctx.selectedOption = 1
                ctx.interstitial.show()
            } else {
                startActivity(Intent(context, Boosted::class.java))
            }
        }

        requireView().findViewById<Button>(ViewIds.btnBatterySaver).setOnClickListener {
            val ctx = context as TestA
            if (ctx.interstitial.isReady) {
                ctx.selectedOption = 2
                ctx.interstitial.show()
            } else {
                startActivity(Intent(context, BatterySaverActivity::class.java))
            }

        }

        requireView().findViewById<Button>(ViewIds.btnCpuCooler).setOnClickListener {
            val ctx = context as TestA
            if (ctx.interstitial.isReady) {
                ctx.selectedOption = 3
                ctx.interstitial.show()
            } else {
                // With no ad ready, the cooler still needs access granted first. When
                // isAccessGranted is false, the user is sent to GrantAccessActivity with the
                // CPU_COOLER enum name under "route".
                if ((activity as BaseActivity).isAccessGranted()) {
                    startActivity(Intent(context, CpuCoolerActivity::class.java))
                } else {
                    val i = Intent(context, GrantAccessActivity::class.java)
                    i.putExtra("route", FeatureRoute.CPU_COOLER.toString())
                    startActivity(i)
                }
            }
        }
    }


}
