/*
 * Builds the ban form through FormBuilder and shows it by adding that frame to the NewGameField
 * singleton.
 */
package Testing;

import GameUI.NewGUI.NFrame;
import GameUI.NewGUI.StandartForms.FormBuilder;
import GameUI.NewGUI.StandartForms.FormTypeEnum;
import GameUI.NewGameField;

public class NewGuiTest2 {
    public void doTest() {
        NFrame frame = FormBuilder.buildForm(FormTypeEnum.BanForm);

        NewGameField.getInstance().addGUIComponent(frame);
    }
}
