/*
 * Unpacks bundled HTML resources from the classpath into a fixed directory tree under the app's
 * files directory, then reports through a Handler. The constructor fixes the directory and file
 * lists. init, called directly or on a new thread via initinthread, creates the directories,
 * copies every listed file unless the stored version2 line already matches ResourceVersion, and
 * then sends what=0. Static helpers read and write the version files and build file URLs into the
 * unpacked ClientSDK.html.
 */
package org.vellevio.grpc;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ResourceManager {
	public static final String ResourceVersion="1.1.12";
	public static final String Html_Version="version";
	public static final String Html_Version2="version2";
	public static final String Html_Dir="suanhuaresource";
	private Context context;
	private Handler handler;
	/**
	 * Listed parent-first, because init creates each one with mkdir, which does not create missing
	 * parents.
	 */
	private ArrayList directories;
	/**
	 * Each entry is both a classpath resource name and a destination path relative to the files
	 * directory. version2 is in the list, so a full copy also replaces the marker that init
	 * checks.
	 */
	private ArrayList files;
	public ResourceManager(Context context, Handler handler)
	{
		this.context=context;
		this.handler=handler;
		directories=new ArrayList();
		directories.add(Html_Dir);
		directories.add(Html_Dir+"/SDK");
		directories.add(Html_Dir+"/SDK/Images");
		directories.add(Html_Dir+"/SDK/Scripts");
		directories.add(Html_Dir+"/SDK/Styles");
		files=new ArrayList();
		files.add(Html_Dir+"/SDK/Images/icons.svg");
		files.add(Html_Dir+"/SDK/Images/cover.svg");
		files.add(Html_Dir+"/SDK/Images/loading.gif");
		files.add(Html_Dir+"/SDK/Images/reload.png");
		files.add(Html_Dir+"/SDK/Images/trust.png");
		files.add(Html_Dir+"/SDK/Images/report.svg");
		files.add(Html_Dir+"/SDK/Images/arrow_down.png");
		files.add(Html_Dir+"/SDK/Images/loading-small.gif");
		files.add(Html_Dir+"/SDK/Scripts/app.appmin.js");
		files.add(Html_Dir+"/SDK/Scripts/app.orgmin.js");
		files.add(Html_Dir+"/SDK/Scripts/app.sdkmin.js");
		files.add(Html_Dir+"/SDK/Styles/global.appmin.css");
		files.add(Html_Dir+"/SDK/Styles/global.orgmin.css");
		files.add(Html_Dir+"/SDK/Styles/global.sdkmin.css");
		files.add(Html_Dir+"/ClientSDK.html");
		files.add(Html_Dir+"/version");			
		files.add(Html_Dir+"/version2");
	}
	/**
	 * Returns the first line of the unpacked version2 file. Returns null if the file is absent, is
	 * empty or cannot be read, because all exceptions are swallowed.
	 */
	public static String getAssetVersion2(Context context)
	{
		BufferedReader br=null;
		String version=null;
		try
		{
			String path = context.getFilesDir().getAbsolutePath()+File.separator+Html_Dir+File.separator+Html_Version2;
			File file=new File(path);
			if(!file.exists())
			{
				return null;
			}
			FileInputStream fis=new FileInputStream(file);
			br=new BufferedReader(new InputStreamReader(fis));
			version=br.readLine();		
		}
		catch(Exception ex)
		{ }
		finally
		{
			if(br!=null)
			{
				try
				{
					br.close();
				}
				catch(Exception ex)
				{}
			}
		}
		return version;
	}
	public static String getAssetVersion(Context context)
	{
		BufferedReader br=null;
		String version=null;
		try
		{
			String path = context.getFilesDir().getAbsolutePath()+File.separator+Html_Dir+File.separator+Html_Version;
			File file=new File(path);
			if(!file.exists())
			{
				return null;
			}
			FileInputStream fis=new FileInputStream(file);
			br=new BufferedReader(new InputStreamReader(fis));
			version=br.readLine();		
		}
		catch(Exception ex)
		{ }
		finally
		{
			if(br!=null)
			{
				try
				{
					br.close();
				}
				catch(Exception ex)
				{}
			}
		}
		return version;
	}
	/**
	 * Overwrites the unpacked version file with the given text only if that file already exists.
	 * Returns null in every case.
	 */
	public static String setAssetVersion(Context context,String version)
	{
		FileOutputStream fos=null;
		try
		{
			String path = context.getFilesDir().getAbsolutePath()+File.separator+Html_Dir+File.separator+Html_Version;
			File file=new File(path);
			if(!file.exists())
			{
				return null;
			}
			fos=new FileOutputStream(file);
			fos.write(version.getBytes());
			fos.flush();		
		}
		catch(Exception ex)
		{ 
			ex.printStackTrace();
		}
		finally
		{
			if(fos!=null)
			{
				try
				{
					fos.close();
				}
				catch(Exception ex)
				{}
			}
		}
		return null;		
	}
	/**
	 * Builds a file URL to the unpacked ClientSDK.html with a view fragment. For example, index 2
	 * gives ...ClientSDK.html#view/ReportCatalog. Any index outside 0 to 3 gets no fragment.
	 */
	public static String getIndex(Context context,int index)
	{
		String url="file:///"+context.getFilesDir().getAbsolutePath()+File.separator+Html_Dir+"/ClientSDK.html";
		String front="";
		switch(index)
		{
		case 0:
			front="#view/SocialSecurityFirstPage?type=SocialSecurity";
			break;
		case 1:
			front="#view/SocialSecurityFirstPage?type=ProvidentFund";
			break;
		case 2:
			front="#view/ReportCatalog";
			break;
		case 3:
			front="#view/CHSIFirstPage";
			break;
		}
		return url+front;
	}
	public void initinthread()
	{
		new Thread(new InitRunnable(this)).start();
	}
	public void init()
	{
		for(Object d:directories)
		{
			File f=new File(context.getFilesDir().getAbsolutePath()+File.separator+(String)d);
			if(!f.exists())
			{
				f.mkdir();
			}
		}
		String version2=ResourceManager.getAssetVersion2(context);
		// A null marker, or one that differs ignoring case, forces a full copy. A match skips the
		// copy and goes straight to the notification.
		if(version2==null||!version2.equalsIgnoreCase(ResourceManager.ResourceVersion))
		{
			for(Object s:files)
			{
				File f=new File(context.getFilesDir().getAbsolutePath()+File.separator+(String)s);
				InputStream is=null;
				FileOutputStream fos=null;
				try
				{
					// Each file is read from the classpath under its own relative path. A failure
					// on one file is swallowed, and the loop moves on.
					is=getClass().getClassLoader().getResourceAsStream((String)s);
					fos=new FileOutputStream(f);
					// Copies in 1 KB chunks until read returns -1, writing only the bytes read
					// each time.
					byte[] buffer=new byte[1024];
					int read=0;
					while(true)
					{
						read=is.read(buffer);
						if(read==-1)
						{
							break;
						}
						fos.write(buffer,0,read);
					}
					fos.flush();
				}
				catch(Exception ex)
				{ }
				finally
				{
					if(is!=null)
					{
						try
						{
							is.close();
						}
						catch(Exception ex)
						{}
					}
					if(fos!=null)
					{
						try
						{
							fos.close();
						}
						catch(Exception ex)
						{}
					}
				}
			}
		}
		// Sent whether or not anything was copied, so the receiver learns only that init has
		// finished.
		new HandlerNotifier(context,handler).notifyHandler();
	}
}
