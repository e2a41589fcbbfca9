/*
 * Runs validation and test generation for selected Java sources on a thread pool and reports
 * results to a JavaFX window's console. It registers on the shared event bus; a ButtonControlEvent
 * carries UserInformation, and fireUserAction checks the inputs and starts validate or
 * generateJavaTests, or cancels by replacing the pool. Each file is parsed, then validated against
 * the root directory; after that the compiled class is loaded and its FuncTests are cached, and
 * generation also submits a test writer. Per-file callbacks count down a shared AtomicInteger so
 * the window's buttons come back after the last file, and console output goes through
 * Platform.runLater because callbacks run on pool threads.
 */
package gui.swing.generation;

import antlr.service.AntlrParserService;
import antlr.service.AntlrValidatorService;

import com.google.common.base.Throwables;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import format.ClassNameFormat;

import gui.event.ButtonControlEvent;
import gui.event.RootDirectoryChangeEvent;
import gui.event.TestDirectoryChangeEvent;
import gui.fx.generation.MainController;
import gui.model.UserInformation;
import gui.swing.selection.SPESTCheckboxFileTree;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.scene.control.ProgressBar;
import javafx.scene.text.Text;

import manager.DataManagerFactory;
import manager.FileType;
import manager.JCSManager;

import message.Message;
import message.ParserInformation;

import org.clapper.util.io.FileUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.Function;
import symbol.table.generator.JavaSymbolTable;
import symbol.table.generator.SymbolTable;

import testing.generation.FuncTest;
import testing.generation.Parameter;
import testing.generation.TestInformation;
import testing.generation.adapater.JavaTestWriterService;
import testing.generation.reflection.ReflexiveSupportServices;

import type.TypeUtiltiy;

public class TestGeneratorHandler	
{
	private static final String INVALID_ROOT_DIRECTORY = "The root directory must be a valid file path.";
	private static final String INVALID_TEST_OUTPUT_DIRECTORY = "The test output directory must be a valid file path.";
	private static final String NO_ROOT_DIRECTORY = "The root directory is a required field.";
	private static final String NO_TEST_DIRECTORY = "The test output directory  is a required field.";
	private static final String NO_FILES_SELECTED = "At least one file must be selected to validate or generate test files.";
	private static final String NO_CLASS_FILES = "No .class files were detected. Please verify that the project is compiled and that the root directory is correct.";
	
	private static Logger logger = LoggerFactory.getLogger(TestGeneratorHandler.class);

	private TestGeneratorFrame testGeneratorFrame;

	/**
	 * Not final because CANCEL swaps in a new pool after shutting this one down.
	 */
	private ListeningExecutorService listeningExecutorService = newExecutorService();

	private EventBus eventBus = DataManagerFactory.getEventBus();

	/**
	 * May be null; then console writes and button re-enabling are skipped and generation prints
	 * written tests to standard output.
	 */
	private MainController mc;

	public TestGeneratorHandler()
	{
		this.eventBus.register(this);
	}
	
	public void setController(MainController mc)
	{
		this.mc = mc;
		logger.debug("Should be disabled buttons");
		
	}

	public void setProgressBar(ProgressBar progress, Text progressText)
	{
		
	}
	/**
	 * One thread per available processor, wrapped so submit returns a ListenableFuture that
	 * callbacks can attach to.
	 */
	private static ListeningExecutorService newExecutorService()
	{
		return MoreExecutors
				.listeningDecorator(Executors.newFixedThreadPool(Runtime
						.getRuntime().availableProcessors()));
	}

	/**
	 * Creates the Swing frame on first call and reuses it afterwards.
	 */
	public void showFrame()
	{
		if (this.testGeneratorFrame == null)
		{
			this.testGeneratorFrame = new TestGeneratorFrame();
		}
		this.testGeneratorFrame.setVisible(true);
	}

	public void validate(final Collection<File> sources, final File rootDirectory,
			final boolean contract)
	{
		// Runs on the pool so the caller returns at once; a null or missing root directory makes
		// it do nothing, and null sources only log.
		final Runnable runnable = () ->
		{
			if (sources == null)
			{
				logger.warn("Unable to validate due to null parameters");
			}
			else if (rootDirectory != null)
			{
				if (rootDirectory.exists())
				{
					// Counts non-null files before any work starts so the counter equals the
					// number of callbacks that will call finished; for [A, null, B] it is 2 and
					// the second completion re-enables the buttons.
					final AtomicInteger remaining = new AtomicInteger((int) sources.stream().filter((final File file) -> (file != null)).count());
					// The parallel stream only sets up each file's future chain; the parsing and
					// validation themselves run on the pool.
					sources
							.parallelStream()
							.filter((final File file) -> (file != null))
							.forEach(
									(final File file) ->
									{
										logger.debug("Validating: " + file);
										final ListenableFuture<Message<TestInformation>> listenableFuture = this
												.validate(rootDirectory, file, contract);

										Futures
												.addCallback(
														listenableFuture,
														new FutureCallback<Message<TestInformation>>()
														{
															@Override
															public void onSuccess(
																	final Message<TestInformation> result)
															{
																logger.debug("Successful validation: " +result.getParsedFile());
																if (result.containsProblems())
																{
																}
																// Reporting before finished keeps the last file's
																// messages ahead of re-enabling, since runLater runs
																// tasks in the order they are posted.
																reportOutcome(result);
																finished(remaining);
															}

															@Override
															public void onFailure(
																	final Throwable t)
															{
																logger.warn("Unable to finish validating: ",t);
																consoleWrite(escape(file.getName() + ": unable to finish validating: " + t.getMessage()));
																finished(remaining);
															}
														});
									});
				}
			}
		};

		this.listeningExecutorService.submit(runnable);
	}

	/**
	 * Chains parsing into validation and returns that future; the class loading and FuncTest
	 * caching hung on it run separately, so callers' callbacks may fire before or after that
	 * storage.
	 */
	public ListenableFuture<Message<TestInformation>> validate(
			final File rootDirectory, final File file,
			final boolean contract)
	{
		final ListenableFuture<Message<ParserInformation>> parsingFuture = this.listeningExecutorService
				.submit(new AntlrParserService(file));

		// A new symbol table for each file, handed only to this file's validator.
		final SymbolTable symbolTable = new JavaSymbolTable();

		final ReflexiveSupportServices reflexiveSupport = DataManagerFactory
				.getServiceManager().getReflexiveSupportService();

		final AsyncFunction<Message<ParserInformation>, Message<TestInformation>> testInformationTransformation = (
				final Message<ParserInformation> input) -> this.listeningExecutorService
				.submit(new AntlrValidatorService(rootDirectory, file,
						symbolTable, input));
		// The transformed future completes when the validator task submitted by the function
		// completes, and a parse failure fails it directly.
		final ListenableFuture<Message<TestInformation>> testInformationFuture = Futures
				.transform(parsingFuture, testInformationTransformation);
		
		// Store conditions
		// - You get a Class<?>
		// - You already have a Collection<FuncTest>
		// - Get functions with the same name of the FuncTest
		// - Modify their parameters and return type
		Futures
				.addCallback(
						testInformationFuture,
						new FutureCallback<Message<TestInformation>>()
						{

							@Override
							public void onSuccess(
									final Message<TestInformation> result)
							{
								try
								{
									final String canonicalPath = result
											.getData().getParsedFile()
											.getCanonicalPath();
									// The class is resolved asynchronously from the file's
									// canonical path and its imports.
									final ListenableFuture<Class<?>> clazzFuture = reflexiveSupport
											.getClassLoaderClass(
													canonicalPath, result
															.getData()
															.getImports());

									Futures.addCallback(clazzFuture,
											new FutureCallback<Class<?>>()
											{

												@Override
												public void onSuccess(
														final Class<?> clazz)
												{
													// The whole FuncTest collection and each FuncTest's
													// parameters are stored by separate pool tasks with
													// no ordering between them.
													TestGeneratorHandler.this.listeningExecutorService
															.submit(TestGeneratorHandler.this
																	.storeFuncTests(
																			clazz,
																			result.getData()
																					.getFuncTests()));

													final Collection<FuncTest> funcTests = result
															.getData()
															.getFuncTests();

													funcTests
															.parallelStream()
															.forEach(
																	(
																			final FuncTest funcTest) -> TestGeneratorHandler.this.listeningExecutorService
																			.submit(TestGeneratorHandler.this
																					.storeParameters(
																							clazz,
																							funcTest)));
												}

												@Override
												public void onFailure(
														final Throwable t)
												{
													TestGeneratorHandler.logger.warn("Failed to store conditions");

												}
											});
								}
								catch (final IOException e)
								{
									// getCanonicalPath threw, so no class is loaded and nothing is
									// stored for this file.
									TestGeneratorHandler.logger
											.warn("Unable to retrieve the filepath for: "
													+ result.getData()
															.getParsedFile());
								}
							}

							@Override
							public void onFailure(final Throwable t)
							{
								TestGeneratorHandler.logger.warn(
										"Unable to persist preconditions\n", t);
							}
						});

		return testInformationFuture;
	}

	public void generateJavaTests(final File rootDirectory,
			final Collection<File> files, final File testOutputDirectory,
			final boolean contract)
	{
		this.listeningExecutorService.submit(() ->
		{

			if (rootDirectory == null)
			{
				TestGeneratorHandler.logger.warn("Unable to validate due to null parameters");
			}
			else
			{
				// Same counting as in validate; only the root directory is checked for null before
				// the files are walked.
				final AtomicInteger remaining = new AtomicInteger((int) files.stream().filter((final File file) -> (file != null)).count());
				files
						.parallelStream()
						.filter((final File file) -> (file != null))
						.forEach(
								(final File file) ->
								{
									final ListenableFuture<Message<TestInformation>> listenableFuture = this
											.validate(rootDirectory, file,
													contract);

									Futures
											.addCallback(
													listenableFuture,
													new FutureCallback<Message<TestInformation>>()
													{
														@Override
														public void onSuccess(
																final Message<TestInformation> result)
														{
															// A file with problems is reported and counted as
															// finished without any test being written.
															if (result.containsProblems())
															{
																TestGeneratorHandler.logger
																		.warn("Failed to generate test for: "
																				+ result.getParsedFile());
																reportOutcome(result);
																finished(remaining);
															}
															else
															{
																try
																{
																	final TestInformation testInformation = result
																			.getData();

																	final String sourceFilePath = testInformation
																			.getParsedFile()
																			.getCanonicalPath();

																	final String rootDirectoryPath = testInformation
																			.getRootDirectory()
																			.getCanonicalPath();

																	final Collection testFunctions = testInformation
																			.getFuncTests();

																	final Collection testImports = testInformation
																			.getImports();

																	// The output path is passed as given rather than
																	// canonicalised, unlike the source and root paths.
																	final String testDirectoryPath = testOutputDirectory
																			.getPath();

																	// The writer runs on the pool and yields the written
																	// test File, which the callback reports.
																	Futures.addCallback(TestGeneratorHandler.this.listeningExecutorService
																			.submit(new JavaTestWriterService(
																					sourceFilePath,
																					testDirectoryPath,
																					rootDirectoryPath,
																					testImports,
																					testFunctions)), new FutureCallback<File>()
																	{
																		@Override
																		public void onSuccess(final File testFile)
																		{
																			// Without a controller the result goes to standard
																			// output, since consoleWrite is then a no-op.
																			if (TestGeneratorHandler.this.mc == null)
																			{
																				System.out.println("Test written: " + testFile);
																			}
																			consoleWrite(escape(file.getName() + ": test written to " + testFile));
																			finished(remaining);
																		}

																		@Override
																		public void onFailure(final Throwable t)
																		{
																			TestGeneratorHandler.logger.error("Failed to write the test of " + file + ": " + t.getMessage());
																			consoleWrite(escape(file.getName() + ": failed to write its test: " + t.getMessage()));
																			finished(remaining);
																		}
																	});
																}
																catch (final IOException e)
																{
																	TestGeneratorHandler.logger
																			.error("Failed to determine the path of: "
																					+ result.getParsedFile());
																	consoleWrite(escape(file.getName() + ": failed to determine its path: " + e.getMessage()));
																	finished(remaining);
																}
															}

														}

														@Override
														public void onFailure(
																final Throwable t)
														{
															TestGeneratorHandler.logger
																	.error("Failed to validate: "
																			+ Throwables
																					.getStackTraceAsString(t));
															consoleWrite(escape(file.getName() + ": unable to finish validating: " + t.getMessage()));
															finished(remaining);
														}
													});

								});

			}
		});
	}

	/*
	 * Writes a file's errors and warnings, or that it has none, in the window's console
	 */
	private void reportOutcome(final Message<TestInformation> result)
	{
		// Errors are wrapped in <b> after escaping, so the file name or message cannot add markup;
		// warnings stay plain.
		final String name = result.getParsedFile().getName();
		if (!result.containsProblems())
		{
			consoleWrite(escape(name + ": no problems found."));
		}
		result.getErrors().forEach((final String error) -> consoleWrite("<b>" + escape(name + ": " + error) + "</b>"));
		result.getWarnings().forEach((final String warning) -> consoleWrite(escape(name + ": warning: " + warning)));
	}

	/**
	 * Appends a line break and hands the write to the FX thread; the caller must pass already
	 * escaped HTML.
	 */
	private void consoleWrite(final String html)
	{
		if (this.mc != null)
		{
			Platform.runLater(() -> this.mc.consoleWrite(html + "<br>"));
		}
	}

	private static String escape(final String text)
	{
		// The ampersand is replaced first, otherwise the &lt; and &gt; just produced would become
		// &amp;lt; and &amp;gt;; "a<b" becomes "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/*
	 * Gives the window's buttons back once the last file of a run is done
	 */
	private void finished(final AtomicInteger remaining)
	{
		// decrementAndGet is atomic, so exactly one callback sees zero; with three files only the
		// third completion re-enables the buttons.
		if (remaining.decrementAndGet() == 0 && this.mc != null)
		{
			Platform.runLater(this.mc::setAllEnabled);
		}
	}

	/**
	 * Caches the FuncTests under the compiled class in the Java FuncTest manager.
	 */
	private Runnable storeFuncTests(final Class<?> clazz,
			final Collection<FuncTest> funcTests)
	{
		return () ->
		{

			// Retrieve the manager to allow the test to be persisted
			final JCSManager<Class<?>, Collection<FuncTest>> funcTestManager = DataManagerFactory
					.getFuncTestManager(FileType.JAVA);

			// Persist the values
			funcTestManager.put(clazz, funcTests);

		};

	}

	/**
	 * Returns a task whose callback, given the function table, looks up the compiled method by
	 * name and parameter classes, builds its mangled name and, if the table holds that function,
	 * copies the FuncTest's parameters and return type onto it.
	 */
	public Runnable storeParameters(final Class<?> clazz,
			final FuncTest funcTest)
	{
		return () ->
		{
			final List<Parameter> parameters = funcTest.getParameters();
			final List<Class<?>> parameterClasses = TypeUtiltiy
					.getParameterClasses(parameters);
			final ReflexiveSupportServices reflexiveSupport = DataManagerFactory
					.getServiceManager().getReflexiveSupportService();
			final String identifier = funcTest.getFunctionName();

			ListenableFuture<Map<String, Function>> futureFunctionTable = null;

			Futures
					.addCallback(futureFunctionTable,
							new FutureCallback<Map<String, Function>>()
							{

								@Override
								public void onSuccess(
										final Map<String, Function> functionTable)
								{
									final Optional methodOptional = ReflexiveSupportServices
											.getMethod(
													clazz,
													identifier,
													parameterClasses);

									if (methodOptional.isPresent())
									{
										final String mangledName = ClassNameFormat
												.getMangledName((Method) methodOptional
														.get());
										final Function function = functionTable
												.get(mangledName);

										if (function != null)
										{
											function.setParameters(parameters);
											function.setType(funcTest
													.getReturnType());
										}
									}

								}

								@Override
								public void onFailure(final Throwable t)
								{
									TestGeneratorHandler.logger.warn(
											"Unable to retrieve function table",
											t);
								}

							});

		};
	}

	/**
	 * True only for a non-empty, existing path with at least one .class file somewhere beneath it;
	 * the event bus ignores the return value, which matters when isValidationReady calls this
	 * directly.
	 */
	@Subscribe
	public boolean rootDirectoryChange(RootDirectoryChangeEvent rootDirectoryChangeEvent)
	{
		if (rootDirectoryChangeEvent.getChangedInformation().getPath().isEmpty())
		{
			return false;
		}
		
		if (!rootDirectoryChangeEvent.getChangedInformation().exists())
		{
			return false;
		}
		
		if (!isCompiled(rootDirectoryChangeEvent.getChangedInformation()))
		{			
			return false;
		}
		
		return true;
	}
	
	@Subscribe
	public boolean testDirectoryChange(TestDirectoryChangeEvent testDirectoryChangeEvent)
	{
		File file = testDirectoryChangeEvent.getChangedInformation();
		
		// An empty path passes here; isGenerationReady rejects an empty output path on its own.
		if (!file.getPath().isEmpty() && !file.exists())
		{
			return false;
		}
		
		return true;
	}
	
	@Subscribe
	public boolean fileSelectionChanged(SPESTCheckboxFileTree tree)
	{
		// False for a null or empty selection.
		Collection<File> selectedFiles = tree.getSelectedFiles();
		
		if(selectedFiles == null || selectedFiles.isEmpty())
		{
			return false;
		}
		
		return true;
	}

	/*
	 * Provides the test generator handler with control over the user running
	 * the type of process the user selected
	 */
	@Subscribe
	public void fireUserAction(ButtonControlEvent buttonControl)
	{	
		// The tree is built from the saved list only to read its selected files back.
		UserInformation userInformation = buttonControl.getUserInformation();
		
		SPESTCheckboxFileTree tree = new SPESTCheckboxFileTree(userInformation.getSelectedFileList());
		File rootDirectory = new File(userInformation.getRootDirectoryPath());
		File testOutputDirectory = new File(userInformation.getTestDirectoryPath());
		boolean contract = userInformation.isContract();

		switch (buttonControl.getButtonControl())
		{
		// shutdownNow interrupts running tasks and drops queued ones.
		case CANCEL:
			// Cancels the test generation process
			this.listeningExecutorService.shutdownNow();
			// a new executor takes the runs that the user starts next
			this.listeningExecutorService = newExecutorService();
			break;
		case VALIDATE:
			
			// fileSelectionChanged runs first and && short-circuits, so the directory scan for
			// .class files is skipped when nothing is selected.
			if(isValidationReady(tree, rootDirectory))
			{
				Collection<File> selectedFiles = tree.getSelectedFiles();
				
				validate(selectedFiles, rootDirectory, contract);
			}
			else
			{
				logger.warn("Failed to start validation: bad user data");
			}
			break;
		case GENERATE:
			if(isGenerationReady(tree,rootDirectory,testOutputDirectory))
			{
				Collection<File> selectedFiles = tree.getSelectedFiles();
				// Attempts to generate test files and complete the process
				generateJavaTests(rootDirectory,selectedFiles,testOutputDirectory, contract);
				
			}
			else
			{
				logger.warn("Failed to start validation: bad user data");
			}
			
			break;
		}
	}
	private boolean isValidationReady(SPESTCheckboxFileTree tree,File rootDirectory)
	{
		//checks for root directory change and validates it
		//checks for file tree selection change
		return fileSelectionChanged(tree) && rootDirectoryChange(new RootDirectoryChangeEvent(rootDirectory));
	}
	private boolean isGenerationReady(SPESTCheckboxFileTree tree,File rootDirectory,File testOutputDirectory)
	{
		// Checked first because testDirectoryChange alone would accept an empty path.
		if(testOutputDirectory.getPath().isEmpty())
			return false;
		else
		{	
			return isValidationReady(tree,rootDirectory)  && testDirectoryChange(new TestDirectoryChangeEvent(testOutputDirectory));
		}
	}
	/**
	 * Returns true for a file with the extension class, or for a directory with such a file at any
	 * depth; an unlistable directory counts as not compiled.
	 */
	private boolean isCompiled(File source)
	{
		boolean compiled = false;
		
		if (source == null)
		{
			return false;
		}
		
		if (source.isDirectory())
		{
			File[] files = source.listFiles();

			if (files != null)
			{
				for (File file : files)
				{
					// Once compiled is true the || skips further recursion, so the scan stops
					// descending after the first .class file is found.
					compiled = compiled || isCompiled(file);
				}
			}

			return compiled;
		}
		else
		{
			return FileUtil.getFileNameExtension(source) != null &&  FileUtil.getFileNameExtension(source).equals("class");
		}
	}
}
