/*
 * Kinds of form that FormBuilder.buildForm can be asked for.
 */
package GameUI.NewGUI.StandartForms;

public enum FormTypeEnum {
	BanForm,
	FilterForm
}
