package garbage

/** Phase of the junk scan: DebugFlags.state (CleanerState.scanState) holds one of these. */
enum class ScanState2 { NONE, SCANNING, SCAN_COMPLETED, SCAN_STOP }
