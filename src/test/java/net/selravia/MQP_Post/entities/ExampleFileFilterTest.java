/*
 * Checks ExampleFileFilter: a folder always passes, "run.XML" passes because both sides are
 * lowercased, and "run.txt" and the dotless "runxml" fail.
 */
package net.selravia.MQP_Post.entities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ExampleFileFilterTest {

	@Test
	public void acceptsFoldersAndFilesEndingInAnAddedExtension() {
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("xml");
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(filter.accept(new File("run.XML")));
		assertFalse(filter.accept(new File("run.txt")));
		assertFalse(filter.accept(new File("runxml")));
	}
}
