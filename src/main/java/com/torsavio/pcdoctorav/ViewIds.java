/*
 * Holds view ids copied from R.id under the same names, so code can refer to ViewIds.x instead of
 * R.id.x. Each field holds only an int id and no view. A lookup with one still needs the view to
 * exist in the current layout, and findViewById returns null when it does not.
 */
package com.torsavio.pcdoctorav;

import com.monfy.security.R;

/**
 * The view ids that the screens look up, under the names they use.
 */
public final class ViewIds {
    public static final int activeProgress = R.id.activeProgress;
    public static final int adv = R.id.adv;
    public static final int anv = R.id.anv;
    public static final int bottom_sheet_parent = R.id.bottom_sheet_parent;
    public static final int btnApply = R.id.btnApply;
    public static final int btnBatterySaver = R.id.btnBatterySaver;
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnClean = R.id.btnClean;
    public static final int btnCpuCooler = R.id.btnCpuCooler;
    public static final int btnDisable = R.id.btnDisable;
    public static final int btnEnableBatterySaver = R.id.btnEnableBatterySaver;
    /**
     * btnEnableRTP and btnEnableRealTimeProtection are separate ids, so a lookup with one does not
     * find a view declared under the other.
     */
    public static final int btnEnableRTP = R.id.btnEnableRTP;
    public static final int btnEnableRealTimeProtection = R.id.btnEnableRealTimeProtection;
    public static final int btnJunkCleaner = R.id.btnJunkCleaner;
    public static final int btnMemoryBooster = R.id.btnMemoryBooster;
    public static final int btnOpenSettings = R.id.btnOpenSettings;
    public static final int btnRate = R.id.btnRate;
    public static final int btnScanFiles = R.id.btnScanFiles;
    public static final int btnScheduleScanning = R.id.btnScheduleScanning;
    public static final int btnShare = R.id.btnShare;
    public static final int btnThreatsList = R.id.btnThreatsList;
    public static final int btnUpgrade = R.id.btnUpgrade;
    public static final int btnVirusCleaner = R.id.btnVirusCleaner;
    public static final int cbJunkCleaner = R.id.cbJunkCleaner;
    public static final int cbLockScreen = R.id.cbLockScreen;
    public static final int cbRealTimeProtection = R.id.cbRealTimeProtection;
    public static final int content = R.id.content;
    public static final int edtBatteryLevel = R.id.edtBatteryLevel;
    public static final int imgDragArrow = R.id.imgDragArrow;
    public static final int imgLogo = R.id.imgLogo;
    /**
     * imgYes, imgYes2 and imgYes3 are three distinct ids, each matching its own view.
     */
    public static final int imgYes = R.id.imgYes;
    public static final int imgYes2 = R.id.imgYes2;
    public static final int imgYes3 = R.id.imgYes3;
    public static final int llBooster = R.id.llBooster;
    public static final int llCleaner = R.id.llCleaner;
    public static final int llMore = R.id.llMore;
    public static final int llProtectionLevel = R.id.llProtectionLevel;
    public static final int llrtp = R.id.llrtp;
    public static final int llsc = R.id.llsc;
    public static final int relAboveIcons = R.id.relAboveIcons;
    public static final int relArrowHolder = R.id.relArrowHolder;
    public static final int relOpenSettings = R.id.relOpenSettings;
    public static final int relScan = R.id.relScan;
    public static final int ripple_pl = R.id.ripple_pl;
    public static final int rootProtectioLevel = R.id.rootProtectioLevel;
    public static final int title2 = R.id.title2;
    public static final int txtScan = R.id.txtScan;
    public static final int vgFilesScan = R.id.vgFilesScan;
    public static final int vgJunkCleaner = R.id.vgJunkCleaner;
    public static final int vgVirusCleaner = R.id.vgVirusCleaner;
}
