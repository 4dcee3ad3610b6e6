package app.scan

/**
 * One action tile on the scan result screen: a title and icon, or the Amazon ([is_barcode]) or
 * eBay ([is_barcode_text]) search tile; [demo] shows the sale tag on the Amazon tile.
 */
class ScanResultItem(
    val titleRes: Int = -1,
    val iconRes: Int = -1,
    val is_barcode: Boolean = false,
    val is_barcode_text: Boolean = false,
    val demo: Boolean = false
) {
    val isAmazon: Boolean get() = is_barcode
    val isEbay: Boolean get() = is_barcode_text
    val showSale: Boolean get() = demo
}

typealias ScanState = ScanResultItem
