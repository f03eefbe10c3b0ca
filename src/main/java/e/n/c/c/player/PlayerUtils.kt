/*
 * Declares PlayerUtils as an empty class with no members.
 */
package e.n.c.c.player

class PlayerUtils
