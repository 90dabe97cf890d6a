/*
 * Checks two helpers: one nests a panel so that it fills its parent, and one maps a progress count
 * onto a bounded scale.
 */
package com.dv.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import org.junit.Test;

public class SwingUtilTest {

    @Test
    public void fillsPanelWithAnother() {
        JPanel inside = new JPanel();
        inside.setPreferredSize(new Dimension(50, 30));
        JPanel outside = new JPanel();

        SwingUtil.addPanelToPanel(inside, outside);
        outside.setSize(300, 200);
        // No window is shown here, so the layout has to be run by hand before the child has a
        // size.
        outside.doLayout();

        assertTrue(outside.getLayout() instanceof GroupLayout);
        assertSame(outside, inside.getParent());
        // The child is stretched well past its 50x30 preferred size.
        assertTrue(inside.getWidth() > 250);
        assertTrue(inside.getHeight() > 150);
    }

    @Test
    public void scalesProgressValues() {
        // 250 of 1000 scaled to 100 gives 25.
        assertEquals(25, SwingUtil.scaleProgressValue(250, 1000, 100));
        // A value above the maximum is capped at the scale.
        assertEquals(100, SwingUtil.scaleProgressValue(5000, 1000, 100));
        // A zero maximum yields 0 rather than failing on a division by zero.
        assertEquals(0, SwingUtil.scaleProgressValue(5, 0, 100));
    }
}
