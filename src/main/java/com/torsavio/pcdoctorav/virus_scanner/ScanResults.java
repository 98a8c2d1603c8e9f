package com.torsavio.pcdoctorav.virus_scanner;

/**
 * The threats list under the name the dashboard opens.
 */
public class ScanResults extends VirusesListActivity {
}
