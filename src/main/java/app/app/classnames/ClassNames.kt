/*
 * Exposes the canonical class names of PrimaryComponent and SecondaryComponent as strings.
 */
package app.classnames

import components.PrimaryComponent
import components.SecondaryComponent

object ClassNames {
    /**
     * Resolved once, when the object is first accessed; the cast throws if canonicalName is null.
     */
    val primaryName: String = PrimaryComponent::class.java.canonicalName as String

    val secondaryName: String = SecondaryComponent::class.java.canonicalName as String
}
