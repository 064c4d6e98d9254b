/*
 * Empty marker type shared by card modifiers and game-event checks.
 */
package Modifiers;

public interface IModifier {
	
}
