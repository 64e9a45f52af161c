/*
 * Checks how XmlParserModel reads a dashcam reply: Status 0 counts as a result, while -26 does not
 * and is still readable through getStatus. An empty reply and NetworkGet.RESP_GOON give no result.
 */
package com.teltelix.cardv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltelix.cardv.utils.NetworkGet;
import com.teltelix.cardv.utils.XmlParserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlParserModelTest {
	@Test
	public void readsTheStatusOfAReply() {
		XmlParserModel ok = new XmlParserModel("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>2001</Cmd><Status>0</Status></Function>");
		assertTrue(ok.isResult());
		assertEquals("0", ok.resultString);
		// Parses without the XML declaration just as it does with one.
		XmlParserModel failed = new XmlParserModel("<Function><Cmd>2001</Cmd><Status>-26</Status></Function>");
		assertFalse(failed.isResult());
		assertEquals("-26", failed.getStatus());
	}

	@Test
	public void noReplyAndNotSentAreNoResult() {
		XmlParserModel empty = new XmlParserModel("");
		assertFalse(empty.isResult());
		// An empty reply leaves resultString as an empty string rather than null.
		assertEquals("", empty.resultString);
		// RESP_GOON is recognised as its own case: isRespGoon is true and resultString is "Goon",
		// yet isResult stays false.
		XmlParserModel goon = new XmlParserModel(NetworkGet.RESP_GOON);
		assertTrue(goon.isRespGoon());
		assertFalse(goon.isResult());
		assertEquals("Goon", goon.resultString);
	}
}
