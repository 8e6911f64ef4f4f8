package cn.com.ixvafen.doctor.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One choice of an options picker; the picker shows its name.
 */
public class ScreenPickerBean implements IPickerViewData {

    private String name;

    public ScreenPickerBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
