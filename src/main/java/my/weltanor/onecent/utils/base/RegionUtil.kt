/*
 * Keeps the user's region in storage through Gen under the REGION key and exposes it as a
 * RegionModel. Reading REGION gives the international model or the Malaysia model, and falls back
 * to Malaysia when nothing has been saved.
 */
package my.weltanor.onecent.utils.base

class RegionUtil {
    companion object {
        private const val REGION_STR = "REGION"

        fun setRegionType(region: RegionType) {
            Gen.saveData(REGION_STR, region)
        }

        val REGION: RegionModel
            get() {
                val region: RegionType =
                    Gen.getData(REGION_STR, RegionType.MALAYSIA)
                return if (region == RegionType.INTERNATIONAL) {
                    // capitalize() only changes the first character, so an upper-case enum name
                    // such as INTERNATIONAL comes through as it is.
                    RegionModel(region.name.capitalize(), "OCP", "")
                } else {
                    // Any non-international region falls back to Malaysia and is stored as such
                    setRegionType(RegionType.MALAYSIA)
                    RegionModel(RegionType.MALAYSIA.name.capitalize(), "RM", "+60")
                }
            }
    }
}
