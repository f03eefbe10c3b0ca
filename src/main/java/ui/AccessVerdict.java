/*
 * Four access outcomes: allow, undecided, and two levels of blocking.
 */
package ui;

public enum AccessVerdict
{
    ALLOW,
    INDECISIVE,
    BLOCK_INACCESSIBLE,
    BLOCK_ALL
}
