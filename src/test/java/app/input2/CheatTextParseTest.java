package app.input2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.norvinor.library.bean.CheatGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Pasted cheat text as the multiple-add dialog parses it: single cheats, a radio group ("D#") and
 * a checkbox group ("F#"), codes in the stored "address-value" form.
 */
@RunWith(RobolectricTestRunner.class)
public class CheatTextParseTest {

    private static List<CheatGroupBean> parse(String text) {
        CheatDataProvider provider = new CheatDataProvider() {
            @Override
            public String[] getExtraPatterns() {
                return new String[]{" *([A-Z0-9]{8}) +([A-Z0-9]{1,8}) *"};
            }

            @Override
            public boolean isCheatSupported() {
                return true;
            }

            @Override
            public boolean isCheatGroupSupported() {
                return true;
            }

            @Override
            public String getCheatGroupInputTip() {
                return "";
            }

            @Override
            public String getCheatInputTip() {
                return "";
            }

            @Override
            public com.norvinor.library.bean.CheatAddResult addCheat(String desc, String code, boolean isRadio) {
                return null;
            }

            @Override
            public com.norvinor.library.bean.CheatAddResult addGroupCheat(String desc, String code, int index, CheatGroupBean parent) {
                return null;
            }

            @Override
            public String toInputCode(String code) {
                return code;
            }

            @Override
            public void onCheatCheckedChanged(boolean isChecked) {
            }
        };
        return provider.parseCheats(text);
    }

    @Test
    public void singleCheatsRadioAndCheckboxGroups() {
        List<CheatGroupBean> list = parse("#Inf HP\n1208b334 27c\r\n2208B324 3\n"
                + "D#Stage\n#One\n12345678 1\n#Two\n12345678 2\nE\n"
                + "F#Items\n#Potion\n22222222 63\n#Ether\n33333333 63\nE\n"
                + "#Bad\nnot a code\n");
        assertEquals(3, list.size());
        assertEquals("Inf HP", list.get(0).getDesc());
        assertEquals("1208B334-0000027C,2208B324-00000003", list.get(0).getCheatCode());
        assertFalse(list.get(1).isCheckbox());
        assertEquals(2, list.get(1).getChildren().size());
        assertEquals("12345678-00000002", list.get(1).getChildren().get(1).getCheatCode());
        assertTrue(list.get(2).isCheckbox());
        assertEquals("Potion", list.get(2).getChildren().get(0).getDesc());
    }
}
