/*
 * Checks PingYinUtil, ImageBase64.calculateInSampleSize and JsonUtils.parseObject against worked
 * inputs by calling each static utility directly and comparing exact results.
 */
package cn.com.ixvafen.doctor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.BitmapFactory;

import cn.com.ixvafen.doctor.bean.VersionInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the first commit's own utilities that the city index, the picture upload and the
 * update check rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void pinyinSpellsChineseInFullAndKeepsOtherCharacters() {
        assertEquals("beijingshi", PingYinUtil.getPingYin("北京市"));
        assertEquals("a_shanghai", PingYinUtil.getPingYin("a_上海"));
        // only the first character decides whether the text is spelled at all
        assertEquals("", PingYinUtil.getPingYin("1北京"));
    }

    @Test
    public void firstSpellTakesTheCapitalFirstLetterOfEachChineseCharacter() {
        assertEquals("ZSabc", PingYinUtil.converterToFirstSpell("张三abc"));
        assertEquals("GZ", PingYinUtil.converterToFirstSpell("广州"));
    }

    @Test
    public void sampleSizeTakesTheSmallerRoundedRatioAboveTheTarget() {
        // Against 480 by 800: 1080 by 1920 gives ratios 2.25 and 2.4, both rounding to 2; 1500 by
        // 2400 gives 3.125 and 3, so 3; sizes within the target give 1.
        assertEquals(2, sampleSize(1080, 1920));
        assertEquals(3, sampleSize(1500, 2400));
        assertEquals(1, sampleSize(480, 800));
        assertEquals(1, sampleSize(100, 100));
    }

    /**
     * Only outWidth and outHeight are set, as a bounds-only decode would fill them, so no image is
     * needed.
     */
    private static int sampleSize(int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return ImageBase64.calculateInSampleSize(options, 480, 800);
    }

    @Test
    public void versionAnswerParsesAndABrokenBodyGivesNull() {
        VersionInfoBean bean = JsonUtils.parseObject(
                "{\"retcode\":\"0000\",\"data\":{\"newestVersionDetailed\":\"2.0.1\",\"mustUpdate\":\"1\"}}",
                VersionInfoBean.class);
        assertEquals("2.0.1", bean.getData().getNewestVersionDetailed());
        assertEquals("1", bean.getData().getMustUpdate());
        // A body that is not JSON yields null rather than a thrown parse error.
        assertNull(JsonUtils.parseObject("<html>", VersionInfoBean.class));
    }
}
