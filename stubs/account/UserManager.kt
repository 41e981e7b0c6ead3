// Stand-in for the VIP membership check (an outside purchase/membership service) that gates the
// CPU cooler. It answers "not VIP".
package account

object UserManager {
    @JvmStatic
    fun isVip(): Boolean = false
}
