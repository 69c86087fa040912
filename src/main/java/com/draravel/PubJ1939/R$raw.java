package com.draravel.PubJ1939;
