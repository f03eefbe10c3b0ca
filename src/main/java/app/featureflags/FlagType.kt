/*
 * Two flag kinds, ordered by rank: BooleanFlagType sorts before StringFlagType.
 */
package app.featureflags

sealed class FlagType(private val rank: Int) : Comparable<FlagType> {
  object BooleanFlagType : FlagType(0)
  object StringFlagType : FlagType(1)

  override fun compareTo(other: FlagType): Int {
    return rank compareTo other.rank
  }
}
